/*
 * Hides all three stream-switching controls in the outgoing fullscreen view, including the page
 * indicator, however many streams exist.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.streamswitch

import android.view.View
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenStreamSwitchingControlsView

class FullscreenOutgoingStreamSwitchingControlsRenderer :
    Renderer<FullscreenStreamSwitchingControlsView> {

    override fun render(view: FullscreenStreamSwitchingControlsView) {
        with(view) {
            switchToPrevStreamButton().visibility = View.GONE
            switchToNextStreamButton().visibility = View.GONE
            // Unlike the incoming renderer, this one never consults streamsCount().
            streamPageIndicator().visibility = View.GONE
        }
    }
}
