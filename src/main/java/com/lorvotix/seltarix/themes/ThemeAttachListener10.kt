package com.lorvotix.seltarix.themes

import android.view.View
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

/**
 * Registers a theme listener while a View is attached to a window.
 */
class ThemeAttachListener10(
    val listener: (SeltarixThemeManager.AppTheme) -> Unit
) : View.OnAttachStateChangeListener {
    /**
     * Runs on every attach, so a view that is detached and reattached subscribes again.
     */
    override fun onViewAttachedToWindow(v: View) {
        SeltarixThemeManager.addListener(listener)
    }

    /**
     * Removes the same listener object given to add, pairing each attach with one removal.
     */
    override fun onViewDetachedFromWindow(v: View) {
        SeltarixThemeManager.removeListener(listener)
    }
}
