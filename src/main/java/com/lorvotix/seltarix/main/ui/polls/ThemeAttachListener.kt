/*
 * Registers a theme listener with SeltarixThemeManager while its view is attached to a window, and
 * removes it on detach.
 */
package com.lorvotix.seltarix.main.ui.polls

import android.view.View
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class ThemeAttachListener(
	private val listener: (SeltarixThemeManager.AppTheme) -> Unit
) : View.OnAttachStateChangeListener {

	override fun onViewAttachedToWindow(v: View) {
		SeltarixThemeManager.addListener(listener)
	}

	override fun onViewDetachedFromWindow(v: View) {
		SeltarixThemeManager.removeListener(listener)
	}
}
