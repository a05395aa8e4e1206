/*
 * Hides the previous and next stream buttons in the incoming fullscreen controls. The page
 * indicator shows only when there is more than one stream.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.streamswitch

import android.view.View
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenStreamSwitchingControlsView

class FullscreenIncomingStreamSwitchingControlsRenderer :
    Renderer<FullscreenStreamSwitchingControlsView> {

    override fun render(view: FullscreenStreamSwitchingControlsView) {
        with(view) {
            switchToPrevStreamButton().visibility = View.GONE
            switchToNextStreamButton().visibility = View.GONE
            // With streamsCount() at 0 or 1 the indicator is hidden, and at 2 or more it is shown.
            streamPageIndicator().visibility = if (streamsCount() > 1) View.VISIBLE else View.GONE
        }
    }
}
