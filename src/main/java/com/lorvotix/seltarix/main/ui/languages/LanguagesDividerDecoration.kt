package com.lorvotix.seltarix.main.ui.languages

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.main.R
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager

class LanguagesDividerDecoration(
    private val context: Context,
    orientation: Int
) : DividerItemDecoration(context, orientation) {

    init {
        // Tints once now and again on every theme change.
        SeltarixThemeManager.addListener(::updateDividerTint)
        updateDividerTint(SeltarixThemeManager.getTheme())
    }

    // The theme manager is process-wide: the listener goes when the list leaves the window, so a
    // closed list's decoration and context are not kept, and comes back (tinted anew) when it returns.
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            SeltarixThemeManager.addListener(::updateDividerTint)
            updateDividerTint(SeltarixThemeManager.getTheme())
        }

        override fun onViewDetachedFromWindow(v: View) {
            SeltarixThemeManager.removeListener(::updateDividerTint)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Watches the list it draws on, once however often it draws.
        parent.removeOnAttachStateChangeListener(attachListener)
        parent.addOnAttachStateChangeListener(attachListener)
        super.onDraw(c, parent, state)
    }

    private fun updateDividerTint(theme: SeltarixThemeManager.AppTheme) {
        // If there is no divider drawable, the tint is skipped.
        if (theme.isDark) {
            drawable?.setTint(ContextCompat.getColor(context, R.color.color_list_divider_dark))
        } else {
            drawable?.setTint(ContextCompat.getColor(context, R.color.color_list_divider))
        }
    }
}
