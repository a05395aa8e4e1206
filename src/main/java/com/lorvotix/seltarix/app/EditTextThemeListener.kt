/*
 * Registers the given theme callback with SeltarixThemeManager when the view attaches to a window,
 * and removes that same callback when the view detaches.
 */
package com.lorvotix.seltarix.app

import android.view.View
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class EditTextThemeListener(
    private val themeListener: (theme: SeltarixThemeManager.AppTheme) -> Unit
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        SeltarixThemeManager.addListener(themeListener)
    }
    override fun onViewDetachedFromWindow(v: View) {
        SeltarixThemeManager.removeListener(themeListener)
    }
}
