/*
 * Adds themeCallback to SeltarixThemeManager on attach and removes that same lambda on detach;
 * ResultsPopulator uses it for an old result's participant count.
 */
package com.lorvotix.seltarix.main.ui.polls

import android.view.View

import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class OldItemCountThemeListener(
    private val themeCallback: (SeltarixThemeManager.AppTheme) -> Unit
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        SeltarixThemeManager.addListener(themeCallback)
    }

    override fun onViewDetachedFromWindow(v: View) {
        SeltarixThemeManager.removeListener(themeCallback)
    }
}
