/*
 * Applies the app theme to one view: it tints the view and, when possible, sets both outline
 * shadow colours. The class doubles as an (AppTheme) -> Unit function, so invoke and applyTheme do
 * the same work. colors supplies colour resource ids, and a ShadowedThemeColorSet additionally
 * supplies shadow ids for each theme.
 */
package com.lorvotix.seltarix.themes

import themable.ShadowedThemeColorSet
import themable.ThemeColors
import themable.tintCompoundButton
import themable.tintImageView
import themable.tintTextView
import themable.tintView

import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class ViewThemer21(

    private val view: View,

    private val colors: ThemeColors,

    ) : (SeltarixThemeManager.AppTheme) -> Unit {



    fun applyTheme(theme: SeltarixThemeManager.AppTheme) {

        val colorId = when (theme) {

            SeltarixThemeManager.AppTheme.Light -> colors.lightColor()

            SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()

        }



        // More specific widget types are tested first. A CheckBox or RadioButton placed after
        // Button would be tinted as plain text.
        when (view) {

            is CheckBox -> view.tintCompoundButton(colorId)

            is RadioButton -> view.tintCompoundButton(colorId)

            is Button -> view.tintTextView(colorId)

            is TextView -> view.tintTextView(colorId)

            is ImageView -> view.tintImageView(colorId)

            else -> view.tintView(colorId)

        }



        // Disable elevated shadow for btnEnableIncomingVideo

        if (view.toString().contains("btnEnableIncomingVideo")) {

            view.elevation = 0f

        }



        // apply shadow/outline tint on API 28+

        if (view.elevation > 0 && colors is ShadowedThemeColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // The smart cast is valid because colors is a private val, so the compiler knows it
            // cannot change after the is check.
            val shadowColorId = when (theme) {

                SeltarixThemeManager.AppTheme.Light -> colors.lightShadowColor()

                SeltarixThemeManager.AppTheme.Dark -> colors.darkShadowColor()

            }

            val shadowInt = ResourcesCompat.getColor(view.resources, shadowColorId, view.context.theme)

            // The spot and ambient shadows get the identical colour, so both shadow layers of an
            // elevated view take the theme's shadow colour.
            view.outlineSpotShadowColor = shadowInt

            view.outlineAmbientShadowColor = shadowInt

        }

    }



    override fun invoke(theme: SeltarixThemeManager.AppTheme) {

        applyTheme(theme)

    }

}
