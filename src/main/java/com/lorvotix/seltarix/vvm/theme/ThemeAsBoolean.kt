/*
 * Maps true to AppThemes.DARK and false to AppThemes.LIGHT.
 */
package com.lorvotix.seltarix.vvm.theme

class ThemeAsBoolean(private val dark: Boolean) {
    fun theme(): DynamicTheme = if (dark) AppThemes.DARK else AppThemes.LIGHT
}
