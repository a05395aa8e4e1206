package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.view

import android.view.View
import android.widget.TextView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplaySideControlsView
import com.lorvotix.seltarix.vvm.theme.DynamicTheme

/**
 * Declares a set of views to be manipulated by the logic.
 */
interface NormalVideoDisplaySideControlsView : VideoDisplaySideControlsView {

    /**
     * These add the theme, stream name label and fullscreen button to the inherited side controls.
     */
    fun theme(): DynamicTheme

    fun streamNameTextView(): TextView

    fun openFullscreenButton(): View
}
