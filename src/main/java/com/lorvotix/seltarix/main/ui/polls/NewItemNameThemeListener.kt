/*
 * Registers themeCallback with SeltarixThemeManager when the view attaches and removes it on
 * detach, so a new result's name recolours only while on screen.
 */
package com.lorvotix.seltarix.main.ui.polls

import android.view.View

import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class NewItemNameThemeListener(
    private val themeCallback: (SeltarixThemeManager.AppTheme) -> Unit
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        SeltarixThemeManager.addListener(themeCallback)
    }

    override fun onViewDetachedFromWindow(v: View) {
        SeltarixThemeManager.removeListener(themeCallback)
    }
}
