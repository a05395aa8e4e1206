package com.lorvotix.seltarix.main

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.l
import androidx.transition.TransitionManager
import com.google.android.material.transition.MaterialSharedAxis
import com.lorvotix.seltarix.core.themes.ThemeDrawables
import com.lorvotix.seltarix.core.ui.dialog.CommonDialogs
import com.lorvotix.seltarix.core.ui.dialog.MessageDialogScope
import com.lorvotix.seltarix.core.utils.hideView
import com.lorvotix.seltarix.core.utils.launchCoroutine
import com.lorvotix.seltarix.core.utils.loadImage
import com.lorvotix.seltarix.core.utils.showView
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList
import com.lorvotix.seltarix.main.ui.polls.WidgetPolls
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings
import kotlin.math.roundToInt

fun WidgetLanguageList.showLanguageList() {
    fadeInView(this)
}

fun DynamicWidgetLanguageList.showDynamicLanguageList() {
    fadeInView(this)
}

fun WidgetLanguageList.hideLanguageList() {
    fadeOutView(this)
}

fun WidgetPolls.showPolls() {
    fadeInView(this)
}

fun WidgetPolls.hidePolls() {
    fadeOutView(this)
}

fun WidgetSettings.showSettings() {
    // Refresh first so the revealed widget already shows current values.
    refresh()
    fadeInView(this)
}

fun WidgetSettings.hideSettings() {
    fadeOutView(this)
}

private fun fadeInView(view: View) {
    val transition = MaterialSharedAxis(0, true)

    // The parent must be a ConstraintLayout or the cast throws. The transition has to begin before
    // the visibility change so that change is animated. Axis 0 is the X axis, and true slides
    // forward.
    TransitionManager.beginDelayedTransition(view.parent as ConstraintLayout, transition)
    view.showView()
}

private fun fadeOutView(view: View) {
    val transition = MaterialSharedAxis(0, false)

    // Same X axis as fadeInView, but false slides backward.
    TransitionManager.beginDelayedTransition(view.parent as ConstraintLayout, transition)
    view.hideView()
}

fun ScrollView.scrollToBottom() {
    // With no children, getChildAt returns null and the padding calls throw.
    val child = getChildAt(childCount - 1)
    (child).setPadding(
        child.paddingLeft,
        child.paddingTop,
        child.paddingRight,
        60,
    )

    Handler().looper
    val bottom = child.bottom
    val animator =
        ObjectAnimator.ofInt(this, "scrollY", bottom)

    animator.duration = 3000
    animator.start()
}

fun ScrollView.scrollToBottom(duration: Long) {
    val child = getChildAt(childCount - 1)
    (child).setPadding(
        child.paddingLeft,
        child.paddingTop,
        child.paddingRight,
        60,
    )

    Handler().looper
    val bottom = child.bottom
    val animator =
        ObjectAnimator.ofInt(this, "scrollY", bottom)

    animator.duration = duration
    animator.interpolator = AccelerateDecelerateInterpolator()
    animator.start()
}

fun ScrollView.scrollToBottomFast() {
    // These padding values are raw pixels: 150 on top and 60 at the bottom.
    val lastView = getChildAt(childCount - 1)
    lastView.setPadding(
        lastView.paddingLeft,
        150,
        lastView.paddingRight,
        60,
    )
    launchCoroutine {
        fullScroll(View.FOCUS_DOWN)
    }
}

fun setViewHeight(view: View, dp: Float? = null) {
    // If layoutParams is null, nothing changes. A null dp means wrap content. For example, 100 dp
    // at density 2.0 gives 200 px, and toInt truncates any fraction.
    view.layoutParams?.let { params ->
        dp?.let {
            params.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, it, view.resources.displayMetrics,
            ).toInt()
        } ?: run {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Reassigning the params requests a new layout so the new height applies.
        view.layoutParams = params
    }
}

@Suppress("MagicNumber")
@SuppressLint("ResourceType")
fun loadEventLogo(ivEventLogo: ImageView, imageUrl: String?) {
    // A null or empty URL shows the bundled logo at a fixed 100 dp height with 30 dp vertical
    // padding. That padding uses system display metrics, so at density 3 it is 90 px.
    if (imageUrl.isNullOrEmpty()) {
        // Default branding image
        setViewHeight(ivEventLogo, 100f)
        ivEventLogo.setPadding(
            ivEventLogo.paddingLeft,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics,
            ).roundToInt(),
            ivEventLogo.paddingRight,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics,
            ).roundToInt(),
        )
        ivEventLogo.setImageResource(ThemeDrawables.ic_logo)
    } else {
        // Clears the vertical padding and height a previous default-logo call may have set on the
        // same view.
        setViewHeight(ivEventLogo)
        ivEventLogo.setPadding(
            ivEventLogo.paddingLeft,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0f, Resources.getSystem().displayMetrics,
            ).roundToInt(),
            ivEventLogo.paddingRight,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0f, Resources.getSystem().displayMetrics,
            ).roundToInt(),
        )
        loadImage(ivEventLogo, imageUrl)
    }
}

fun SessionResolver.createPermissionRationaleDialog(
    permissionsResult: Map<String, Boolean>,
): l =
    CommonDialogs.showPermissionRationaleDialog(this) {
        configurePermissionRationaleDialog(
            resolver = this@createPermissionRationaleDialog,
            permissionsResult = permissionsResult,
        )
    }

private fun MessageDialogScope.configurePermissionRationaleDialog(
    resolver: SessionResolver,
    permissionsResult: Map<String, Boolean>,
) {
    setTitle(resolver.getString(AppStrings.app_name))
    // The message is chosen from the map of permission to granted flag.
    setMessage(resolver.getString(PermissionMessages.messageFor(permissionsResult)))
    setPositiveButtonText(resolver.getString(AppStrings.cd_permission_settings))
}
