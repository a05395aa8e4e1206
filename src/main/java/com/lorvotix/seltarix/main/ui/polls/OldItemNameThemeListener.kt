package com.lorvotix.seltarix.main.ui.polls

import android.view.View

import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

/**
 * Ties the callback's registration with SeltarixThemeManager to the view's window attachment
 * lifetime.
 */
class OldItemNameThemeListener(
    private val themeCallback: (SeltarixThemeManager.AppTheme) -> Unit
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        SeltarixThemeManager.addListener(themeCallback)
    }

    override fun onViewDetachedFromWindow(v: View) {
        SeltarixThemeManager.removeListener(themeCallback)
    }
}
