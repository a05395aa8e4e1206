/*
 * Picks the theme to apply: LIGHT unless the dark_theme_available resource is true, in which case
 * the enable_dark_theme preference (default false) decides between DARK and LIGHT.
 */
package com.lorvotix.seltarix.vvm.theme

import android.content.Context
import androidx.preference.PreferenceManager
import com.lorvotix.seltarix.R

class CurrentTheme(private val context: Context) {

    fun theme(): DynamicTheme =
        if (context.resources.getBoolean(R.bool.dark_theme_available)) {
            val enableDarkTheme = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("enable_dark_theme", false)
            ThemeAsBoolean(enableDarkTheme).theme()
        } else AppThemes.LIGHT
}
