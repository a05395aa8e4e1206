/*
 * Extends the shared stream-switching view with the previous and next stream buttons of the
 * fullscreen screen.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view

import android.view.View

import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.StreamSwitchingControlsView

interface FullscreenStreamSwitchingControlsView : StreamSwitchingControlsView {

    fun switchToPrevStreamButton(): View

    fun switchToNextStreamButton(): View
}
