/*
 * Being a function of AppTheme, an instance can be passed directly as a theme listener; each call
 * maps the theme to one ThemeColors value and hands it to LevelViewTinter.
 */
package com.lorvotix.seltarix.themes

import common.LevelViewTinter
import common.ThemeColors

import com.lorvotix.seltarix.core.themes.SeltarixThemeManager
import com.lorvotix.seltarix.main.ui.LevelView

/** Recolors the level view whenever the app theme changes. */
class LevelViewThemeChangeCallback(
    private val colors: ThemeColors,
    private val levelView: LevelView
) : (SeltarixThemeManager.AppTheme) -> Unit {

    override fun invoke(theme: SeltarixThemeManager.AppTheme) {
        applyTheme(theme)
    }

    private fun applyTheme(theme: SeltarixThemeManager.AppTheme) {
        // With no else branch, adding an AppTheme value stops this from compiling until it is
        // mapped here.
        val primary = when (theme) {
            SeltarixThemeManager.AppTheme.Light -> colors.lightColor()
            SeltarixThemeManager.AppTheme.Dark -> colors.darkColor()
        }
        LevelViewTinter.applyColor(levelView, primary)
    }
}
