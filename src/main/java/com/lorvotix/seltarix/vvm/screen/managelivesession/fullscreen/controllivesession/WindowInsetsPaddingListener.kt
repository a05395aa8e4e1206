/*
 * Pads the first child of a view group on the left and right by the system window insets plus
 * 16.getDp(), keeping its top and bottom padding.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

import com.lorvotix.seltarix.common.android.extension.getDp

internal object WindowInsetsPaddingListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        // The listener must be set on a ViewGroup with at least one child, or the cast or child
        // access fails.
        val contentView = (view as ViewGroup).getChildAt(0)
        contentView.setPadding(
            insets.systemWindowInsetLeft + 16.getDp(),
            contentView.paddingTop,
            insets.systemWindowInsetRight + 16.getDp(),
            contentView.paddingBottom
        )
        return insets
    }
}
