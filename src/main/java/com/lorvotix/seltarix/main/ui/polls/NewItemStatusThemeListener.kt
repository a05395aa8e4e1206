/*
 * Keeps themeCallback registered with SeltarixThemeManager from window attach to detach;
 * ResultsPopulator uses it for a new result's participant count text.
 */
package com.lorvotix.seltarix.main.ui.polls

import android.view.View

import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class NewItemStatusThemeListener(
    private val themeCallback: (SeltarixThemeManager.AppTheme) -> Unit
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        SeltarixThemeManager.addListener(themeCallback)
    }

    override fun onViewDetachedFromWindow(v: View) {
        SeltarixThemeManager.removeListener(themeCallback)
    }
}
