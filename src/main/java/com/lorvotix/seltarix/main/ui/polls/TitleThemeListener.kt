package com.lorvotix.seltarix.main.ui.polls

import android.view.View

import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

/**
 * Keeps the title's theme callback registered with SeltarixThemeManager only while it is
 * attached.
 */
class TitleThemeListener(
    private val themeCallback: (SeltarixThemeManager.AppTheme) -> Unit
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        SeltarixThemeManager.addListener(themeCallback)
    }

    override fun onViewDetachedFromWindow(v: View) {
        SeltarixThemeManager.removeListener(themeCallback)
    }
}
