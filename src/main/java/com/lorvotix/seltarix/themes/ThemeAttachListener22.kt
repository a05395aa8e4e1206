package com.lorvotix.seltarix.themes

import android.view.View
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

/**
 * Registers theme listener when the view is attached to the window and removes it when detached.
 */
class ThemeAttachListener22(
    private val listener: (SeltarixThemeManager.AppTheme) -> Unit
) : View.OnAttachStateChangeListener {
    /**
     * Runs on every attach, so a reattached view registers again.
     */
    override fun onViewAttachedToWindow(v: View) {
        SeltarixThemeManager.addListener(listener)
    }

    /**
     * Removes the same instance that was added on attach.
     */
    override fun onViewDetachedFromWindow(v: View) {
        SeltarixThemeManager.removeListener(listener)
    }
}
