package com.lorvotix.seltarix.main.ui.languages

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.lorvotix.seltarix.main.R
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class LanguagesDividerDecoration(
    private val context: Context,
    orientation: Int
) : DividerItemDecoration(context, orientation) {

    init {
        // Tints once now and again on every theme change.
        SeltarixThemeManager.addListener(::updateDividerTint)
        updateDividerTint(SeltarixThemeManager.getTheme())
    }

    private fun updateDividerTint(theme: SeltarixThemeManager.AppTheme) {
        // If there is no divider drawable, the tint is skipped.
        if (theme.isDark) {
            drawable?.setTint(ContextCompat.getColor(context, R.color.color_list_divider_dark))
        } else {
            drawable?.setTint(ContextCompat.getColor(context, R.color.color_list_divider))
        }
    }
}
