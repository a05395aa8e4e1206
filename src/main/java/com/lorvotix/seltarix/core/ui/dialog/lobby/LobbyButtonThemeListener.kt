/*
 * Registers the cancel button's theme callback with the theme manager on attach and unregisters it
 * on detach, so notifications stop once the view leaves the window.
 */
package com.lorvotix.seltarix.core.ui.dialog.lobby

import android.view.View
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class LobbyButtonThemeListener(private val listener: (SeltarixThemeManager.AppTheme) -> Unit): View.OnAttachStateChangeListener{
    override fun onViewAttachedToWindow(v: View) {
        SeltarixThemeManager.addListener(listener)
    }

    override fun onViewDetachedFromWindow(v: View) {
        SeltarixThemeManager.removeListener(listener)
    }
}
