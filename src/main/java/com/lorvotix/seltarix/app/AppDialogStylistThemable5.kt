/*
 * Colors a single view for the light or dark app theme and, on API 28 and later, tints the outline
 * shadows of elevated views. Calling an instance with a theme runs applyTheme, since the class is
 * a function of AppTheme. The method looks up the theme's color in its ThemeColors and routes it
 * to a tinter that depends on the view's type. Before the shadow step, the btnEnableIncomingVideo
 * view loses its elevation, which keeps its shadow colors from being set.
 */
package com.lorvotix.seltarix.app

import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import common.CompoundButtonTinter
import common.ImageViewTinter
import common.ShadowedThemeColorSet
import common.TextViewTinter
import common.ThemeColors
import common.ViewTinter

class AppDialogStylistThemable5(
    private val view: View,
    private val colors: ThemeColors
) : (SeltarixThemeManager.AppTheme) -> Unit {

    override fun invoke(theme: SeltarixThemeManager.AppTheme) =
        applyTheme(theme)

    fun applyTheme(theme: SeltarixThemeManager.AppTheme) {
        // Only Light and Dark are handled, so a new AppTheme value will not compile until a branch
        // is added here.
        val color = when (theme) {
            SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
            SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
        }
        // CheckBox and RadioButton must be tested before Button and TextView because they are
        // subclasses of both; otherwise they would be tinted as plain text views.
        when (view) {
            is CheckBox -> CompoundButtonTinter.tint(view, color)
            is RadioButton -> CompoundButtonTinter.tint(view, color)
            is Button -> TextViewTinter.tint(view, color)
            is TextView -> TextViewTinter.tint(view, color)
            is ImageView -> ImageViewTinter.tint(view, color)
            else -> ViewTinter.tint(view, color)
        }

        // View.toString() includes the id name; that button gets no elevation.
        if (view.toString().contains("btnEnableIncomingVideo")) {
            view.elevation = 0.0f
        }
        // Outline shadow colors can only be set from API 28 on.
        if (view.elevation > 0.0f) {
            (colors as? ShadowedThemeColorSet)?.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val shadowColor =
                        if (theme == SeltarixThemeManager.AppTheme.Light)
                            // The resource ids from the shadow color accessors are resolved with
                            // the view's context theme.
                            view.resources.getColor(lightShadowColor(), view.context.theme)
                        else
                            view.resources.getColor(darkShadowColor(), view.context.theme)
                    // The spot and ambient shadows share one color.
                    view.outlineSpotShadowColor = shadowColor
                    view.outlineAmbientShadowColor = shadowColor
                }
            }
        }
    }
}
