/*
 * Tints one fixed view for the light or dark theme and recolours its shadow when it has one. Each
 * call picks the theme colour and sends it to a tinter chosen by the view's class. It may then
 * zero the elevation, and finally sets both shadow colours from a shadow-capable colour set.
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

class MainModuleLayoutInflaterThemable13(
    private val view: View,
    private val colors: ThemeColors,
) : (SeltarixThemeManager.AppTheme) -> Unit {

    fun applyTheme(theme: SeltarixThemeManager.AppTheme) {
        val color = when (theme) {
            SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
            SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
        }
        // CheckBox and RadioButton are Buttons, and Button is a TextView, so these cases must stay
        // first or they would get the text tint.
        when (view) {
            is CheckBox -> CompoundButtonTinter.tint(view, color)
            is RadioButton -> CompoundButtonTinter.tint(view, color)
            is Button -> TextViewTinter.tint(view, color)
            is TextView -> TextViewTinter.tint(view, color)
            is ImageView -> ImageViewTinter.tint(view, color)
            else -> ViewTinter.tint(view, color)
        }

        // This must run before the elevation test, so that a view whose string form contains this
        // name gets no shadow colour.
        if (view.toString().contains("btnEnableIncomingVideo")) {
            view.elevation = 0f
        }
        // Shadow colours can only be set from Android P on
        if (view.elevation > 0f && colors is ShadowedThemeColorSet) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Spot and ambient shadows below share this colour, which is resolved in the
                // view's own context theme.
                val color = if (theme == SeltarixThemeManager.AppTheme.Light) {
                    ColorResources.getColor(view.resources, colors.lightShadowColor(), view.context.theme)
                } else {
                    ColorResources.getColor(view.resources, colors.darkShadowColor(), view.context.theme)
                }
                view.outlineSpotShadowColor = color
                view.outlineAmbientShadowColor = color
            }
        }
    }

    /**
     * Forwards to applyTheme so the object can be passed as an (AppTheme) -> Unit theme callback.
     */
    override fun invoke(theme: SeltarixThemeManager.AppTheme) {
        applyTheme(theme)
    }
}
