/*
 * Ties a theme listener's registration with SeltarixThemeManager to a view's window attachment,
 * adding it on attach and removing it on detach.
 */
package com.lorvotix.seltarix.app

import android.view.View
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class ThemeAttachListenerThird(
    private val listener: (SeltarixThemeManager.AppTheme) -> Unit,
) : android.view.View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: android.view.View) {
        SeltarixThemeManager.addListener(listener)
    }

    override fun onViewDetachedFromWindow(v: android.view.View) {
        SeltarixThemeManager.removeListener(listener)
    }
}
