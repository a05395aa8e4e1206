/*
 * Sets up the stream-starting controls for the incoming side of a fullscreen live session. The
 * output-video button is always hidden, and the subscribe button shows only until incoming video
 * is subscribed. A click on the subscribe button goes to the view model. Both buttons then get the
 * same themed background, whether they are shown or hidden.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.start

import android.view.View
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.StreamStartingControlsView
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.ControlLiveSessionFullscreenViewModel
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty

class IncomingStreamStartingControlsRenderer(
    private val viewModel: ControlLiveSessionFullscreenViewModel,
    private val subscribedToIncomingVideo: Boolean,
) : Renderer<StreamStartingControlsView> {

    override fun render(view: StreamStartingControlsView) {
        with(view) {
            // Enabling outgoing video does not apply on the incoming side, so this button is
            // hidden on every render.
            enableOutputVideoButton().visibility = View.GONE
            subscribeToIncomingVideoButton().visibility =
                if (subscribedToIncomingVideo) View.GONE else View.VISIBLE
            subscribeToIncomingVideoButton().setOnClickListener {
                viewModel.onSubscribeToIncomingVideoClick()
            }
            applyTheme(view)
        }
    }

    private fun applyTheme(view: StreamStartingControlsView) {
        with(view) {
            with(theme()) {
                listOf(
                    enableOutputVideoButton(),
                    subscribeToIncomingVideoButton(),
                ).forEach { setThemedVideoDisplayButtonBackground(this, it) }
            }
        }
    }

    private fun setThemedVideoDisplayButtonBackground(theme: DynamicTheme, button: View) {
        // The theme key is a fixed string, and the outgoing renderer in this package uses the same
        // one.
        theme.setProperty(UiProperty.BACKGROUND_RESOURCE, button, "videoDisplayButtonsBg")
    }
}
