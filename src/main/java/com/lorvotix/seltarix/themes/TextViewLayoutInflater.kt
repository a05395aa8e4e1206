/*
 * Builds an AppTextView for the layout tag "TextView" and returns null for any other tag. The view
 * is then tinted from the text color set according to the current app theme. A view sitting
 * directly in a LinearLayout that has no parent and no id is left as created. Every other view is
 * tinted once when it is created. It is also re-tinted by a theme listener that is registered with
 * SeltarixThemeManager only while the view is attached. On API 28 and later, outline shadow colors
 * follow the same Light or Dark choice.
 */
package com.lorvotix.seltarix.themes

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import common.AppTextView
import common.ColorResources
import common.CompoundButtonTinter
import common.ImageViewTinter
import common.ShadowedThemeColorSet
import common.TextViewTinter
import common.ThemeColorSet
import common.ThemeColors
import common.ViewTinter

class TextViewLayoutInflater {

    fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        if (name != "TextView") return null

        // A LinearLayout parent with no parent of its own and no id marks a root view. Such a view
        // is returned with no tint and no attach listener.
        val isRootView =
            name == "TextView" && parent is LinearLayout && parent.parent == null && parent.id == View.NO_ID

        val view = AppTextView(context, attrs)

        if (!isRootView) {
            val colors: ThemeColorSet = ThemeColors.text

            // Re-tints the view on every theme change while it is attached.
            val themeListener: (SeltarixThemeManager.AppTheme) -> Unit = { theme ->
                val tint = when (theme) {
                    SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                    SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                }
                when (val themedView: View = view) {
                    is CheckBox -> CompoundButtonTinter.tint(themedView, tint)
                    is RadioButton -> CompoundButtonTinter.tint(themedView, tint)
                    is Button -> TextViewTinter.tint(themedView, tint)
                    is TextView -> TextViewTinter.tint(themedView, tint)
                    is ImageView -> ImageViewTinter.tint(themedView, tint)
                    else -> ViewTinter.tint(themedView, tint)
                }

                if (view.toString().contains("btnEnableIncomingVideo")) {
                    // Zeroing elevation here makes the shadow block below skip this view, because
                    // that block needs elevation above zero.
                    view.elevation = 0f
                }

                if (view.elevation > 0 && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The shadow color is resolved against the view's own context theme and
                    // applied to both spot and ambient shadows. These outline shadow setters only
                    // exist from API 28 (P), which is why the version check comes first.
                    val shadow = when (theme) {
                        SeltarixThemeManager.AppTheme.Light -> ColorResources.getColor(
                            view.resources,
                            colors.lightShadow(),
                            view.context.theme
                        )

                        SeltarixThemeManager.AppTheme.Dark -> ColorResources.getColor(
                            view.resources,
                            colors.darkShadow(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadow
                    view.outlineAmbientShadowColor = shadow
                }
            }
            // One lambda instance is passed to both addListener on attach and removeListener on
            // detach, so the listener added is the same one taken away.
            view.addOnAttachStateChangeListener(AttachStateListener(themeListener))

            // Tints the view for the theme that is active right now.
            with(view) {
                // The theme is read once so that the tint and the shadow below agree. Unlike the
                // listener, this path has no ImageView or plain View branch, and any other view
                // goes to TextViewTinter.
                val theme = SeltarixThemeManager.theme
                val tint = when (theme) {
                    SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
                    SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                }
                when (val themedView: View = this) {
                    is CheckBox -> CompoundButtonTinter.tint(themedView, tint)
                    is RadioButton -> CompoundButtonTinter.tint(themedView, tint)
                    is Button -> TextViewTinter.tint(themedView, tint)
                    else -> TextViewTinter.tint(this, tint)
                }

                // This repeats the listener's check, so the view also has zero elevation before
                // its first tint.
                if (view.toString().contains("btnEnableIncomingVideo")) {
                    view.elevation = 0f
                }

                if (view.elevation > 0 && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadow = when (theme) {
                        SeltarixThemeManager.AppTheme.Light -> ColorResources.getColor(
                            view.resources,
                            colors.lightShadow(),
                            view.context.theme
                        )

                        SeltarixThemeManager.AppTheme.Dark -> ColorResources.getColor(
                            view.resources,
                            colors.darkShadow(),
                            view.context.theme
                        )
                    }
                    view.outlineSpotShadowColor = shadow
                    view.outlineAmbientShadowColor = shadow
                }
            }
        }

        return view
    }

    /**
     * Returns false for every view.
     */
    fun acceptsView(view: View): Boolean = false

    /**
     * Ties theme updates to the attach state: onThemeChanged is added to SeltarixThemeManager on
     * attach and removed on detach.
     */
    private class AttachStateListener(
        private val onThemeChanged: (theme: SeltarixThemeManager.AppTheme) -> Unit
    ) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) =
            SeltarixThemeManager.addListener(onThemeChanged)

        override fun onViewDetachedFromWindow(v: View) =
            SeltarixThemeManager.removeListener(onThemeChanged)
    }
}
