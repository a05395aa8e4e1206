/*
 * The instance is itself the listener function, and each theme change resolves one color and
 * passes it with the picker to PickerTinter.
 */
package com.lorvotix.seltarix.themes

import common.PickerTinter
import common.ThemeColors

import com.lorvotix.seltarix.authorization.ui.SeltarixCountryCodePicker
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

/** Recolors the country code picker whenever the app theme changes. */
class PickerThemeChangeCallback(
    private val colors: ThemeColors,
    private val picker: SeltarixCountryCodePicker
) : (SeltarixThemeManager.AppTheme) -> Unit {

    override fun invoke(theme: SeltarixThemeManager.AppTheme) {
        applyTheme(theme)
    }

    private fun applyTheme(theme: SeltarixThemeManager.AppTheme) {
        // Light and Dark are the only branches, so this when yields exactly one color per call.
        val primary = when (theme) {
            SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
            SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
        }
        // Nothing is cached, so repeated calls with the same theme simply reapply that color.
        PickerTinter.applyColor(picker, primary)
    }
}
