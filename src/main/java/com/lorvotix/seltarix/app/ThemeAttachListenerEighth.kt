/*
 * Ties a theme listener's registration with SeltarixThemeManager to a view's window attachment,
 * adding it on attach and removing it on detach.
 */
package com.lorvotix.seltarix.app

import android.view.View
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class ThemeAttachListenerEighth(
    private val listener: (SeltarixThemeManager.AppTheme) -> Unit,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        SeltarixThemeManager.addListener(listener)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Removal passes the same instance that was added.
        SeltarixThemeManager.removeListener(listener)
    }
}
