/*
 * Sets a toolbar's navigation icon and its click listener, with the icon drawable built from a
 * resource and a theme color attribute.
 */
package team.magora.android.util.instance

import android.view.View

import androidx.appcompat.widget.Toolbar

import team.magora.android.R
import team.magora.android.util.DrawableUtils

class ToolbarManager {

    fun injectNavigationIcon(toolbar: Toolbar, iconRes: Int, onClickListener: View.OnClickListener?) {
        val context = toolbar.context

        // The drawable is resolved through the toolbar's own context, so the colorControlNormal
        // value comes from the toolbar's theme.
        val floatingToolbarDrawable = DrawableUtils.getTintDrawableByThemeAttr(context, iconRes, R.attr.colorControlNormal)
        toolbar.navigationIcon = floatingToolbarDrawable
        toolbar.setNavigationOnClickListener(onClickListener)
    }
}
