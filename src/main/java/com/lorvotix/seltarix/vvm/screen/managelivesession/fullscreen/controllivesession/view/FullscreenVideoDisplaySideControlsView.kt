/*
 * Adds the close-fullscreen button to the shared side-controls view used for fullscreen video
 * display.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view

import android.view.View

import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplaySideControlsView

interface FullscreenVideoDisplaySideControlsView : VideoDisplaySideControlsView {

    fun closeFullscreenButton(): View
}
