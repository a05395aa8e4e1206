/*
 * Tints a view with the colour of the given theme and, when shadow colours are supplied, also
 * tints its elevation shadow. applyTheme takes the light or dark colour, routes the view to a
 * widget-specific tinter, and then handles elevation. invoke delegates, so an instance can serve
 * as an (AppTheme) -> Unit callback.
 */
package com.lorvotix.seltarix.app

import Axo5dsjZks.ColorResources
import Axo5dsjZks.CompoundButtonTinter
import Axo5dsjZks.ImageViewTinter
import Axo5dsjZks.ShadowedThemeColorSet
import Axo5dsjZks.TextViewTinter
import Axo5dsjZks.ThemeColors
import Axo5dsjZks.ViewTinter
import android.os.Build
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager.AppTheme

class AppDialogStylistOnFragmentViewCreatedThemable3(
    private val view: View,
    private val colors: ThemeColors,
) : Function1<AppTheme, Unit> {

    fun applyTheme(theme: AppTheme) {
        val color = when (theme) {
            AppTheme.Light -> colors.lightColor()
            AppTheme.Dark -> colors.darkColor()
        }

        // CheckBox and RadioButton come first because they also match Button and TextView. Any
        // other widget that is not an ImageView or TextView falls back to ViewTinter.
        when (view) {
            is CheckBox,
            is RadioButton,
            -> CompoundButtonTinter.tint(view as CompoundButton, color)
            is android.widget.Button,
            -> TextViewTinter.tint(view as TextView, color)
            is TextView,
            -> TextViewTinter.tint(view as TextView, color)
            is ImageView,
            -> ImageViewTinter.tint(view as ImageView, color)
            else -> ViewTinter.tint(view, color)
        }
        // The view is recognised by the id name that appears in its toString()
        if (view.toString().contains("btnEnableIncomingVideo")) {
            // Runs before the elevation test, so, for example, an elevation of 6f becomes 0f and
            // the shadow step is skipped for this view.
            view.elevation = 0f
        }
        if (view.elevation > 0f && colors is ShadowedThemeColorSet) {
            // The outline shadow colour setters need API 28 or later. Below that, only the tint is
            // applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val shadowColor = when (theme) {
                    AppTheme.Dark -> ColorResources.getColor(view.resources, colors.darkShadowColor(), view.context.theme)
                    AppTheme.Light -> ColorResources.getColor(view.resources, colors.lightShadowColor(), view.context.theme)
                }
                view.outlineSpotShadowColor = shadowColor
                view.outlineAmbientShadowColor = shadowColor
            }
        }
    }

    override fun invoke(p1: AppTheme) {
        applyTheme(p1)
    }
}
