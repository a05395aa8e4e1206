/*
 * Each call picks the light or dark color from the given ThemeColors and tints the fixed view with
 * a tinter chosen by its widget type. If the view is still elevated, its colors are a
 * ShadowedThemeColorSet and the device runs API 28 or later, both outline shadow colors are also
 * set for that theme. Being a function of the theme, an instance can be passed directly as a theme
 * listener.
 */
package com.lorvotix.seltarix.themes

import shared.ColorResources
import shared.CompoundButtonTinter
import shared.ImageViewTinter
import shared.ShadowedThemeColorSet
import shared.TextViewTinter
import shared.ThemeColors
import shared.ViewTinter
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

/**
 * Applies the colors of the current app theme to a view.
 */
class ThemeApplier10(
    val view: View,
    val colors: ThemeColors
) : (SeltarixThemeManager.AppTheme) -> Unit {
    override fun invoke(theme: SeltarixThemeManager.AppTheme) {
        // The when has no else, so Light and Dark must cover every AppTheme value; adding a value
        // stops this from compiling until it is handled here.
        val color = when (theme) {
            SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
            SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
        }

        // Apply color tinting to the view based on its type
        when (view) {
            is CheckBox -> {
                // CheckBox and RadioButton are Button subclasses in Android, so these cases must
                // stay above the Button and TextView cases, or those cases would catch them first
                // and apply text tinting.
                CompoundButtonTinter.tint(view, color)
            }
            is RadioButton -> {
                CompoundButtonTinter.tint(view, color)
            }
            is Button -> {
                TextViewTinter.tint(view, color)
            }
            is TextView -> {
                TextViewTinter.tint(view, color)
            }
            is ImageView -> {
                ImageViewTinter.tint(view, color)
            }
            else -> {
                ViewTinter.tint(view, color)
            }
        }
        
        // Special handling for incoming video button - ensure no shadows
        if (view.toString().contains("btnEnableIncomingVideo")) {
            // Zeroing elevation here also makes the shadow check below skip this view.
            view.elevation = 0f
        }

        // Tint the shadows of elevated views on API 28+
        if (view.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The spot and ambient shadows get the same color, resolved through ColorResources
            // against the view's resources and its context theme.
            val shadowColor = if (theme == SeltarixThemeManager.AppTheme.Light) {
                ColorResources.getColor(view.resources, colors.lightShadowColor(), view.context.theme)
            } else {
                ColorResources.getColor(view.resources, colors.darkShadowColor(), view.context.theme)
            }
            view.outlineSpotShadowColor = shadowColor
            view.outlineAmbientShadowColor = shadowColor
        }
    }
}
