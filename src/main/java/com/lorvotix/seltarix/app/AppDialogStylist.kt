/*
 * Styles the views of several dialog and fragment types when each fragment's view hierarchy is
 * created, by acting as a FragmentManager lifecycle callback. For each recognised fragment type it
 * picks a ThemeColorSet for the root view. For some types it also styles specific child views,
 * reached through the fragment's binding or its accessor methods. Each styled view gets an
 * attach-state listener that wraps a themable object, then an immediate tint chosen from the
 * current SeltarixThemeManager theme and routed to a tinter that matches the view class. Views
 * with positive elevation whose color set is a ShadowedThemeColorSet also get spot and ambient
 * shadow colors on API 28 and later. The class keeps no state of its own, so every color choice is
 * made afresh on each call.
 */
package com.lorvotix.seltarix.app

import shared.AccentColorSet
import shared.AudioOptionColorSet
import shared.AudioOptionsBinding
import shared.AudioOptionsDialogFragment
import shared.CancelButtonColorSet
import shared.ColorResources
import shared.CompoundButtonTinter
import shared.DefaultColorSet
import shared.DualViewFragment
import shared.ImageViewTinter
import shared.ListTitleDialogFragment
import shared.NameSelectionDialogFragment
import shared.ProgressDialogFragment
import shared.ProgressTitleColorSet
import shared.ShadowedThemeColorSet
import shared.TextViewTinter
import shared.ThemeColorSet
import shared.ThemedDialogFragment
import shared.ViewTinter

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.radiobutton.MaterialRadioButton
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager.AppTheme

/**
 * Applies theme colors to dialog fragments via [FragmentManager.FragmentLifecycleCallbacks].
 *
 * This callback runs on [Fragment] lifecycle and applies colors when the fragment's
 * view is created. Elevated views also get theme-dependent shadow colors on API 28 and later.
 */
internal class AppDialogStylist : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Called by the FragmentManager after the fragment's onCreateView has returned the view v. Any
     * binding the fragment sets up during view creation can therefore be read here. The callback
     * only acts once it is registered on a FragmentManager, so views created before registration
     * are not styled. Each styled view goes through the same four steps in order: register an
     * attach listener, pick a tint for the current theme, apply it through a class-specific
     * tinter, then optionally set shadow colors.
     */
    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?,
    ) {
        // Kotlin tests these branches from top to bottom and runs only the first whose type check
        // succeeds. A fragment that is an instance of more than one listed type is therefore
        // styled by the earliest matching branch only. A fragment of any other type matches no
        // branch, and its views stay untouched.
        when (f) {
            is ListTitleDialogFragment -> {
                // The root of a list-title dialog uses the default color set, while the title
                // child further down gets the accent set instead.
                val colors: ThemeColorSet = DefaultColorSet
                // The themable pairs this view with its color set and is handed to an attach-state
                // listener. Attach and detach events of the view then reach it, in addition to the
                // one-off tint applied right below.
                val themable = ThemableFirst(v, colors)
                v.addOnAttachStateChangeListener(ThemeAttachListenerEighth(themable))
                // The theme is read at call time rather than cached, so a view created after a
                // theme switch starts out with the new theme's colors.
                val theme = SeltarixThemeManager.getTheme()
                // Used as an expression, this when must be exhaustive over AppTheme. Adding
                // another theme value stops compilation at every such block until it is mapped.
                // Example: under AppTheme.Dark the tint is colors.colorDark.
                val tint = when (theme) {
                    AppTheme.Light -> colors.colorLight
                    AppTheme.Dark -> colors.colorDark
                }
                // CheckBox and RadioButton are tested first because both extend Button, which in
                // turn extends TextView. Testing Button first would send them to the text tinter
                // instead of the compound-button tinter. A view that is neither a text view nor an
                // image view, such as a layout root, goes to the generic ViewTinter.
                if (v is CheckBox) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is RadioButton) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is Button) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is TextView) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is ImageView) {
                    ImageViewTinter.applyTint(v, tint)
                } else {
                    ViewTinter.applyTint(v, tint)
                }

                // The match runs on the view's toString text. When that text contains
                // btnEnableIncomingVideo, the elevation is forced to 0. Because this happens
                // before the next test, such a view never gets a shadow color.
                if (v.toString().contains("btnEnableIncomingVideo")) {
                    v.elevation = 0f
                }
                // All three conditions must hold: positive elevation, a color set that carries
                // shadow resources, and API 28 or later, where the outline shadow color setters
                // exist. Example: elevation 6f under AppTheme.Light selects shadowTintLightRes.
                // Elevation 0f skips the block whatever the color set is.
                if (v.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColorRes = if (theme == AppTheme.Light) colors.shadowTintLightRes else colors.shadowTintDarkRes
                    // The resource is resolved against the view's own context theme. The same
                    // color is then written to both the spot and the ambient shadow, so the two
                    // parts of the shadow match.
                    val shadowColor = ColorResources.getColor(v.resources, shadowColorRes, v.context.theme)
                    v.outlineSpotShadowColor = shadowColor
                    v.outlineAmbientShadowColor = shadowColor
                }
                // The binding is read only after the root has been handled. The fragment must have
                // set it up during view creation for listTitle to be reachable at this point.
                val vbinding = (f as ListTitleDialogFragment).binding
                val v1 = vbinding.listTitle
                // The title uses AccentColorSet, so it is tinted separately from the
                // default-colored root.
                val colors1: ThemeColorSet = AccentColorSet
                val themable1 = ThemableSecond(v1, colors1)
                v1.addOnAttachStateChangeListener(ThemeAttachListenerNinth(themable1))
                val theme1 = SeltarixThemeManager.getTheme()
                val tint1 = when (theme1) {
                    AppTheme.Light -> colors1.colorLight
                    AppTheme.Dark -> colors1.colorDark
                }
                // This chain has no ImageView or generic branch. Anything that is not a compound
                // button is tinted as text, whether or not it is a Button.
                if (v1 is CheckBox) {
                    CompoundButtonTinter.applyTint(v1, tint1)
                } else if (v1 is RadioButton) {
                    CompoundButtonTinter.applyTint(v1, tint1)
                } else if (v1 is Button) {
                    TextViewTinter.applyTint(v1, tint1)
                } else {
                    TextViewTinter.applyTint(v1, tint1)
                }

                if (v1.toString().contains("btnEnableIncomingVideo")) {
                    v1.elevation = 0f
                }
                // Same shadow rule as for the root, applied to the title's own elevation with the
                // accent set. If AccentColorSet is not a ShadowedThemeColorSet, this block never
                // runs.
                if (v1.elevation > 0f && colors1 is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColorRes1 = if (theme1 == AppTheme.Light) colors1.shadowTintLightRes else colors1.shadowTintDarkRes
                    val shadowColor1 = ColorResources.getColor(v1.resources, shadowColorRes1, v1.context.theme)
                    v1.outlineSpotShadowColor = shadowColor1
                    v1.outlineAmbientShadowColor = shadowColor1
                }
            }
            is NameSelectionDialogFragment -> {
                // A name-selection dialog root gets the same default set as the list-title root,
                // but it is wrapped in its own themable and listener types.
                val colors: ThemeColorSet = DefaultColorSet
                val themable = ThemableFifth(v, colors)
                v.addOnAttachStateChangeListener(ThemeAttachListenerTenth(themable))
                val theme = SeltarixThemeManager.getTheme()
                val tint = when (theme) {
                    AppTheme.Light -> colors.colorLight
                    AppTheme.Dark -> colors.colorDark
                }
                if (v is CheckBox) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is RadioButton) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is Button) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is TextView) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is ImageView) {
                    ImageViewTinter.applyTint(v, tint)
                } else {
                    ViewTinter.applyTint(v, tint)
                }

                if (v.toString().contains("btnEnableIncomingVideo")) {
                    v.elevation = 0f
                }
                if (v.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColorRes = if (theme == AppTheme.Light) colors.shadowTintLightRes else colors.shadowTintDarkRes
                    val shadowColor = ColorResources.getColor(v.resources, shadowColorRes, v.context.theme)
                    v.outlineSpotShadowColor = shadowColor
                    v.outlineAmbientShadowColor = shadowColor
                }
                val vbinding = (f as NameSelectionDialogFragment).binding
                // The cancel button is styled separately from the root, with CancelButtonColorSet,
                // so it carries its own light and dark tints.
                val v1 = vbinding.btnCancelNameSelection
                val colors1: ThemeColorSet = CancelButtonColorSet
                val themable1 = ThemableSeventh(v1, colors1)
                v1.addOnAttachStateChangeListener(ThemeAttachListenerEleventh(themable1))
                val theme1 = SeltarixThemeManager.getTheme()
                val tint1 = when (theme1) {
                    AppTheme.Light -> colors1.colorLight
                    AppTheme.Dark -> colors1.colorDark
                }
                // The chain stops at compound buttons; every other runtime class of the cancel
                // button reaches TextViewTinter.
                if (v1 is CheckBox) {
                    CompoundButtonTinter.applyTint(v1, tint1)
                } else if (v1 is RadioButton) {
                    CompoundButtonTinter.applyTint(v1, tint1)
                } else {
                    TextViewTinter.applyTint(v1, tint1)
                }

                if (v1.toString().contains("btnEnableIncomingVideo")) {
                    v1.elevation = 0f
                }
                // Example: a cancel button with elevation 2f on API 27 skips this block and keeps
                // only the tint applied above.
                if (v1.elevation > 0f && colors1 is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColorRes1 = if (theme1 == AppTheme.Light) colors1.shadowTintLightRes else colors1.shadowTintDarkRes
                    val shadowColor1 = ColorResources.getColor(v1.resources, shadowColorRes1, v1.context.theme)
                    v1.outlineSpotShadowColor = shadowColor1
                    v1.outlineAmbientShadowColor = shadowColor1
                }
            }
            is AudioOptionsDialogFragment -> {
                // Audio options use AudioOptionColorSet for the root, the same set used by the
                // DualViewFragment root further down.
                val colors: ThemeColorSet = AudioOptionColorSet
                val themable = ThemableNinth(v, colors)
                v.addOnAttachStateChangeListener(ThemeAttachListenerFirst(themable))
                val theme = SeltarixThemeManager.getTheme()
                val tint = when (theme) {
                    AppTheme.Light -> colors.colorLight
                    AppTheme.Dark -> colors.colorDark
                }
                if (v is CheckBox) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is RadioButton) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is Button) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is TextView) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is ImageView) {
                    ImageViewTinter.applyTint(v, tint)
                } else {
                    ViewTinter.applyTint(v, tint)
                }

                if (v.toString().contains("btnEnableIncomingVideo")) {
                    v.elevation = 0f
                }
                if (v.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColorRes = if (theme == AppTheme.Light) colors.shadowTintLightRes else colors.shadowTintDarkRes
                    val shadowColor = ColorResources.getColor(v.resources, shadowColorRes, v.context.theme)
                    v.outlineSpotShadowColor = shadowColor
                    v.outlineAmbientShadowColor = shadowColor
                }
                // Three children are styled from the binding. Both radio buttons share the colors1
                // reference to AccentColorSet, and the cancel button uses colors2.
                val binding: AudioOptionsBinding = (f as AudioOptionsDialogFragment).binding
                val colors1: ThemeColorSet = AccentColorSet
                // apply is used only to name the receiver rbAudioOnly; the block's return value is
                // discarded.
                binding.rbAudioOnly.apply {
                    val rbAudioOnly: MaterialRadioButton = this
                    // Each radio button gets its own themable and its own listener even though
                    // they share a color set, so each listener is bound to the view it was
                    // registered on.
                    val themable1 = ThemableLambdaFirst(rbAudioOnly, colors1)
                    rbAudioOnly.addOnAttachStateChangeListener(ThemeAttachListenerTwelfth(themable1))
                    val theme1 = SeltarixThemeManager.getTheme()
                    val tint1 = when (theme1) {
                        AppTheme.Light -> colors1.colorLight
                        AppTheme.Dark -> colors1.colorDark
                    }
                    // Both arms call CompoundButtonTinter, so the MaterialRadioButton is tinted as
                    // a compound button whichever arm runs.
                    if ((rbAudioOnly as View) is CheckBox) {
                        CompoundButtonTinter.applyTint(rbAudioOnly, tint1)
                    } else {
                        CompoundButtonTinter.applyTint(rbAudioOnly, tint1)
                    }

                    if (rbAudioOnly.toString().contains("btnEnableIncomingVideo")) {
                        rbAudioOnly.elevation = 0f
                    }
                    // Example: with theme1 Dark and elevation 3f, shadowTintDarkRes is resolved
                    // and set as both shadow colors. With elevation 0f, nothing changes.
                    if (rbAudioOnly.elevation > 0f && colors1 is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val shadowColorRes = if (theme1 == AppTheme.Light) colors1.shadowTintLightRes else colors1.shadowTintDarkRes
                        val shadowColor = ColorResources.getColor(rbAudioOnly.resources, shadowColorRes, rbAudioOnly.context.theme)
                        rbAudioOnly.outlineSpotShadowColor = shadowColor
                        rbAudioOnly.outlineAmbientShadowColor = shadowColor
                    }
                }
                // rbAudioVideo goes through the same steps as rbAudioOnly, with fresh themable and
                // listener objects but the same colors1.
                binding.rbAudioVideo.apply {
                    val rbAudioVideo: MaterialRadioButton = this
                    val themable2 = ThemableLambdaSecond(rbAudioVideo, colors1)
                    rbAudioVideo.addOnAttachStateChangeListener(ThemeAttachListenerThirteenth(themable2))
                    val theme2 = SeltarixThemeManager.getTheme()
                    val tint2 = when (theme2) {
                        AppTheme.Light -> colors1.colorLight
                        AppTheme.Dark -> colors1.colorDark
                    }
                    if ((rbAudioVideo as View) is CheckBox) {
                        CompoundButtonTinter.applyTint(rbAudioVideo, tint2)
                    } else {
                        CompoundButtonTinter.applyTint(rbAudioVideo, tint2)
                    }

                    if (rbAudioVideo.toString().contains("btnEnableIncomingVideo")) {
                        rbAudioVideo.elevation = 0f
                    }
                    if (rbAudioVideo.elevation > 0f && colors1 is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val shadowColorRes1 = if (theme2 == AppTheme.Light) colors1.shadowTintLightRes else colors1.shadowTintDarkRes
                        val shadowColor1 = ColorResources.getColor(rbAudioVideo.resources, shadowColorRes1, rbAudioVideo.context.theme)
                        rbAudioVideo.outlineSpotShadowColor = shadowColor1
                        rbAudioVideo.outlineAmbientShadowColor = shadowColor1
                    }
                }
                // The audio dialog's cancel button uses CancelButtonColorSet, the same set as the
                // name-selection cancel button.
                val colors2: ThemeColorSet = CancelButtonColorSet
                binding.btnCancelOptions.apply {
                    val btnCancelOptions: Button = this
                    val themable3 = ThemableLambdaThird(btnCancelOptions, colors2)
                    btnCancelOptions.addOnAttachStateChangeListener(ThemeAttachListenerFourteenth(themable3))
                    val theme3 = SeltarixThemeManager.getTheme()
                    val tint3 = when (theme3) {
                        AppTheme.Light -> colors2.colorLight
                        AppTheme.Dark -> colors2.colorDark
                    }
                    // btnCancelOptions is typed as Button. Unless its runtime class is a CheckBox
                    // or RadioButton, it falls through to the text tinter.
                    if (btnCancelOptions is CheckBox) {
                        CompoundButtonTinter.applyTint(btnCancelOptions, tint3)
                    } else if (btnCancelOptions is RadioButton) {
                        CompoundButtonTinter.applyTint(btnCancelOptions, tint3)
                    } else {
                        TextViewTinter.applyTint(btnCancelOptions, tint3)
                    }

                    if (btnCancelOptions.toString().contains("btnEnableIncomingVideo")) {
                        btnCancelOptions.elevation = 0f
                    }
                    // The shadow test reads btnCancelOptions' elevation after the string check
                    // above, so a zeroed elevation skips this block.
                    if (btnCancelOptions.elevation > 0f && colors2 is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val shadowColorRes2 = if (theme3 == AppTheme.Light) colors2.shadowTintLightRes else colors2.shadowTintDarkRes
                        val shadowColor2 = ColorResources.getColor(btnCancelOptions.resources, shadowColorRes2, btnCancelOptions.context.theme)
                        btnCancelOptions.outlineSpotShadowColor = shadowColor2
                        btnCancelOptions.outlineAmbientShadowColor = shadowColor2
                    }
                }
            }
            is ThemedDialogFragment -> {
                // Listed after the dialog types above, this branch styles only the root view, with
                // the default set. No child views are reached for these fragments.
                val colors: ThemeColorSet = DefaultColorSet
                val themable = ThemableThird(v, colors)
                v.addOnAttachStateChangeListener(ThemeAttachListenerSecond(themable))
                val theme = SeltarixThemeManager.getTheme()
                val tint = when (theme) {
                    AppTheme.Light -> colors.colorLight
                    AppTheme.Dark -> colors.colorDark
                }
                if (v is CheckBox) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is RadioButton) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is Button) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is TextView) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is ImageView) {
                    ImageViewTinter.applyTint(v, tint)
                } else {
                    ViewTinter.applyTint(v, tint)
                }

                if (v.toString().contains("btnEnableIncomingVideo")) {
                    v.elevation = 0f
                }
                // As in the other branches, a default set that is not a ShadowedThemeColorSet
                // leaves the root's shadow untouched on every API level.
                if (v.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColorRes = if (theme == AppTheme.Light) colors.shadowTintLightRes else colors.shadowTintDarkRes
                    val shadowColor = ColorResources.getColor(v.resources, shadowColorRes, v.context.theme)
                    v.outlineSpotShadowColor = shadowColor
                    v.outlineAmbientShadowColor = shadowColor
                }
            }
            is DualViewFragment -> {
                // The root of a dual-view fragment uses AudioOptionColorSet, while both child
                // views get AccentColorSet.
                val colors: ThemeColorSet = AudioOptionColorSet
                val themable = ThemableFourth(v, colors)
                v.addOnAttachStateChangeListener(ThemeAttachListenerThird(themable))
                val theme = SeltarixThemeManager.getTheme()
                val tint = when (theme) {
                    AppTheme.Light -> colors.colorLight
                    AppTheme.Dark -> colors.colorDark
                }
                if (v is CheckBox) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is RadioButton) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is Button) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is TextView) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is ImageView) {
                    ImageViewTinter.applyTint(v, tint)
                } else {
                    ViewTinter.applyTint(v, tint)
                }

                if (v.toString().contains("btnEnableIncomingVideo")) {
                    v.elevation = 0f
                }
                if (v.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColorRes = if (theme == AppTheme.Light) colors.shadowTintLightRes else colors.shadowTintDarkRes
                    val shadowColor = ColorResources.getColor(v.resources, shadowColorRes, v.context.theme)
                    v.outlineSpotShadowColor = shadowColor
                    v.outlineAmbientShadowColor = shadowColor
                }
                // The cast restates the type already proven by this branch. firstView and
                // secondView are each called once, and their results are styled in that order.
                val fragment = f as DualViewFragment
                val v1 = fragment.firstView()
                val colors1: ThemeColorSet = AccentColorSet
                val themable1 = ThemableEighth(v1, colors1)
                v1.addOnAttachStateChangeListener(ThemeAttachListenerFourth(themable1))
                val theme1 = SeltarixThemeManager.getTheme()
                val tint1 = when (theme1) {
                    AppTheme.Light -> colors1.colorLight
                    AppTheme.Dark -> colors1.colorDark
                }
                // Unlike the binding-based children elsewhere, these views go through the full
                // six-way chain. An ImageView or plain View returned by firstView is therefore
                // still tinted.
                if (v1 is CheckBox) {
                    CompoundButtonTinter.applyTint(v1, tint1)
                } else if (v1 is RadioButton) {
                    CompoundButtonTinter.applyTint(v1, tint1)
                } else if (v1 is Button) {
                    TextViewTinter.applyTint(v1, tint1)
                } else if (v1 is TextView) {
                    TextViewTinter.applyTint(v1, tint1)
                } else if (v1 is ImageView) {
                    ImageViewTinter.applyTint(v1, tint1)
                } else {
                    ViewTinter.applyTint(v1, tint1)
                }

                if (v1.toString().contains("btnEnableIncomingVideo")) {
                    v1.elevation = 0f
                }
                if (v1.elevation > 0f && colors1 is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColorRes1 = if (theme1 == AppTheme.Light) colors1.shadowTintLightRes else colors1.shadowTintDarkRes
                    val shadowColor1 = ColorResources.getColor(v1.resources, shadowColorRes1, v1.context.theme)
                    v1.outlineSpotShadowColor = shadowColor1
                    v1.outlineAmbientShadowColor = shadowColor1
                }
                // The second view gets its own colors2 variable, although it points to the same
                // AccentColorSet as the first view.
                val v2 = fragment.secondView()
                val colors2: ThemeColorSet = AccentColorSet
                val themable2 = ThemableSixth(v2, colors2)
                v2.addOnAttachStateChangeListener(ThemeAttachListenerFifth(themable2))
                val theme2 = SeltarixThemeManager.getTheme()
                val tint2 = when (theme2) {
                    AppTheme.Light -> colors2.colorLight
                    AppTheme.Dark -> colors2.colorDark
                }
                if (v2 is CheckBox) {
                    CompoundButtonTinter.applyTint(v2, tint2)
                } else if (v2 is RadioButton) {
                    CompoundButtonTinter.applyTint(v2, tint2)
                } else if (v2 is Button) {
                    TextViewTinter.applyTint(v2, tint2)
                } else if (v2 is TextView) {
                    TextViewTinter.applyTint(v2, tint2)
                } else if (v2 is ImageView) {
                    ImageViewTinter.applyTint(v2, tint2)
                } else {
                    ViewTinter.applyTint(v2, tint2)
                }

                if (v2.toString().contains("btnEnableIncomingVideo")) {
                    v2.elevation = 0f
                }
                // Example: if secondView returns a view with elevation 4f under AppTheme.Light on
                // API 28, its spot and ambient shadows both take the resolved light shadow tint.
                if (v2.elevation > 0f && colors2 is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColorRes2 = if (theme2 == AppTheme.Light) colors2.shadowTintLightRes else colors2.shadowTintDarkRes
                    val shadowColor2 = ColorResources.getColor(v2.resources, shadowColorRes2, v2.context.theme)
                    v2.outlineSpotShadowColor = shadowColor2
                    v2.outlineAmbientShadowColor = shadowColor2
                }
            }
            is ProgressDialogFragment -> {
                // The progress dialog root follows the default-set steps used by the list-title
                // and name-selection roots.
                val colors: ThemeColorSet = DefaultColorSet
                val themable = ThemableTenth(v, colors)
                v.addOnAttachStateChangeListener(ThemeAttachListenerSixth(themable))
                val theme = SeltarixThemeManager.getTheme()
                val tint = when (theme) {
                    AppTheme.Light -> colors.colorLight
                    AppTheme.Dark -> colors.colorDark
                }
                if (v is CheckBox) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is RadioButton) {
                    CompoundButtonTinter.applyTint(v, tint)
                } else if (v is Button) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is TextView) {
                    TextViewTinter.applyTint(v, tint)
                } else if (v is ImageView) {
                    ImageViewTinter.applyTint(v, tint)
                } else {
                    ViewTinter.applyTint(v, tint)
                }

                if (v.toString().contains("btnEnableIncomingVideo")) {
                    v.elevation = 0f
                }
                if (v.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColorRes = if (theme == AppTheme.Light) colors.shadowTintLightRes else colors.shadowTintDarkRes
                    val shadowColor = ColorResources.getColor(v.resources, shadowColorRes, v.context.theme)
                    v.outlineSpotShadowColor = shadowColor
                    v.outlineAmbientShadowColor = shadowColor
                }
                val vbinding = (f as ProgressDialogFragment).binding
                val v1 = vbinding.tvProgressTitle
                // The progress title uses ProgressTitleColorSet, a set that no other branch here
                // uses.
                val colors1: ThemeColorSet = ProgressTitleColorSet
                val themable1 = ThemableEleventh(v1, colors1)
                v1.addOnAttachStateChangeListener(ThemeAttachListenerSeventh(themable1))
                val theme1 = SeltarixThemeManager.getTheme()
                val tint1 = when (theme1) {
                    AppTheme.Light -> colors1.colorLight
                    AppTheme.Dark -> colors1.colorDark
                }
                // After the compound-button tests, both remaining arms call TextViewTinter, so the
                // title is tinted as text whatever its exact class.
                if (v1 is CheckBox) {
                    CompoundButtonTinter.applyTint(v1, tint1)
                } else if (v1 is RadioButton) {
                    CompoundButtonTinter.applyTint(v1, tint1)
                } else if (v1 is Button) {
                    TextViewTinter.applyTint(v1, tint1)
                } else {
                    TextViewTinter.applyTint(v1, tint1)
                }

                if (v1.toString().contains("btnEnableIncomingVideo")) {
                    v1.elevation = 0f
                }
                // This is the last step of the callback. Once the title's shadow is handled, the
                // method returns with no further views styled for the progress dialog.
                if (v1.elevation > 0f && colors1 is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColorRes1 = if (theme1 == AppTheme.Light) colors1.shadowTintLightRes else colors1.shadowTintDarkRes
                    val shadowColor1 = ColorResources.getColor(v1.resources, shadowColorRes1, v1.context.theme)
                    v1.outlineSpotShadowColor = shadowColor1
                    v1.outlineAmbientShadowColor = shadowColor1
                }
            }
        }
    }
}
