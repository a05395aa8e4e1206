/*
 * Applies one theme's colors to a single wrapped view. applyTheme picks the dark or light color
 * set, hands it to a tinter chosen by widget type, then gives elevated views themed shadows when
 * colors also carries shadow colors. As an (AppTheme) -> Unit function, an instance can be passed
 * straight to theme listener registration; invoke just forwards to applyTheme.
 */
package com.lorvotix.seltarix.app

import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import styling.CompoundButtonTinter
import styling.ColorResources
import styling.ImageViewTinter
import styling.ShadowedThemeColorSet
import styling.TextViewTinter
import styling.ThemeColors
import styling.ViewTinter
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class ThemableListenerOne(
    private val view: View,
    private val colors: ThemeColors,
) : (SeltarixThemeManager.AppTheme) -> Unit {

    override fun invoke(theme: SeltarixThemeManager.AppTheme) {
        applyTheme(theme)
    }

    fun applyTheme(theme: SeltarixThemeManager.AppTheme) {
        val colorSet =
            when (theme) {
                SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
                SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
            }
        // Order matters here: CheckBox and RadioButton are Button subclasses and Button is a
        // TextView, so the compound-button checks must come first or those widgets would reach
        // TextViewTinter.
        when (view) {
            is CheckBox -> CompoundButtonTinter.applyColor(view, colorSet)
            is RadioButton -> CompoundButtonTinter.applyColor(view, colorSet)
            is Button -> TextViewTinter.applyColor(view, colorSet)
            is TextView -> TextViewTinter.applyColor(view, colorSet)
            is ImageView -> ImageViewTinter.applyColor(view, colorSet)
            else -> ViewTinter.applyColor(view, colorSet)
        }

        // Matches on the view's toString text, which for Android views can include the id's
        // resource entry name. Elevation is zeroed before the shadow check below, so a matched
        // view never gets themed shadows.
        val isDisableVideo = view.toString().contains("btnEnableIncomingVideo")
        if (isDisableVideo) {
            // The incoming video button is kept without elevation
            view.elevation = 0f
        }

        // Elevated views with shadow colors get themed shadows
        if (view.elevation > 0f && colors is ShadowedThemeColorSet) {
            // The outline shadow color setters exist only from API 28; on older devices the
            // shadows keep their current colors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val shadowColor =
                    when (theme) {
                        SeltarixThemeManager.AppTheme.Dark ->
                            ColorResources.getColor(view.resources, colors.darkShadowColor(), view.context.theme)
                        SeltarixThemeManager.AppTheme.Light ->
                            ColorResources.getColor(view.resources, colors.lightShadowColor(), view.context.theme)
                    }
                view.outlineSpotShadowColor = shadowColor
                view.outlineAmbientShadowColor = shadowColor
            }
        }
    }
}
