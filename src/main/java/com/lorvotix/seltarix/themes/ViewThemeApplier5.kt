/*
 * Recolors one view for the light or dark app theme. An instance is itself an (AppTheme) -> Unit
 * function, the same type that ThemeAttachListener registers with SeltarixThemeManager. Each
 * invoke picks a color, sends it to a tinter chosen by the view's class, may clear the view's
 * elevation, and then tints its shadow.
 */
package com.lorvotix.seltarix.themes

import common.ColorResources
import common.CompoundButtonTinter
import common.ImageViewTinter
import common.ShadowedThemeColorSet
import common.TextViewTinter
import common.ThemeColors
import common.ViewTinter
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

/**
 * Listener that tints a specific view when the theme changes.
 */
class ViewThemeApplier5(
    private val view: View,
    private val colors: ThemeColors
) : (SeltarixThemeManager.AppTheme) -> Unit {

    override fun invoke(theme: SeltarixThemeManager.AppTheme) {
        // Because this when is an expression, it must cover every AppTheme value.
        val color = when (theme) {
            SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
            SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
        }

        // CheckBox and RadioButton extend Button, which extends TextView, so they are tested
        // first; otherwise TextViewTinter would catch them.
        when (view) {
            is CheckBox -> CompoundButtonTinter.tint(view, color)
            is RadioButton -> CompoundButtonTinter.tint(view, color)
            is Button -> TextViewTinter.tint(view, color)
            is TextView -> TextViewTinter.tint(view, color)
            is ImageView -> ImageViewTinter.tint(view, color)
            else -> ViewTinter.tint(view, color)
        }

        // Special-case: ensure no drop shadow for the incoming video button
        val viewId = view.toString()
        // Zeroing the elevation here also makes the shadow block below skip this view.
        if (viewId.contains("btnEnableIncomingVideo")) {
            view.elevation = 0f
        }

        // Tint shadows when supported
        if (view.elevation > 0f && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= 28) {
            // Shadow colors are resolved through ColorResources.getColor with the view's theme.
            // Outline shadow colors need API 28.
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
