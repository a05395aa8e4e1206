/*
 * Sets which side buttons show in fullscreen while a broadcaster views incoming video, using the
 * display state given at construction. The close button is always shown. The output and camera
 * buttons are hidden in every valid state if the view has them. The unsubscribe button depends on
 * both the state and the app's subscription flag.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.side

import androidx.core.view.isVisible

import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayState
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenVideoDisplaySideControlsView

class FullscreenBroadcasterIncomingSideControlsRenderer(
    private val appState: AppState,
    private val videoDisplayState: VideoDisplayState
) : Renderer<FullscreenVideoDisplaySideControlsView> {
    override fun render(view: FullscreenVideoDisplaySideControlsView) = with(view) {
        closeFullscreenButton().isVisible = true
        when (videoDisplayState) {
            // In this state the unsubscribe button is hidden whatever the subscription flag says.
            VideoDisplayState.INCOMING_VIDEO_AVAILABLE_FOR_SUBSCRIPTION -> {
                unsubscribeFromIncomingVideoButton().isVisible = false
                disableOutputVideoButton()?.isVisible = false
                switchCameraButton()?.isVisible = false
            }

            VideoDisplayState.INCOMING_VIDEO_READY_TO_SHOW_WHEN_BECOME_AVAILABLE,
            VideoDisplayState.INCOMING_VIDEO_SHOWING -> {
                // Follows the flag directly: with INCOMING_VIDEO_SHOWING and
                // subscribedToIncomingVideo true the button shows, and with the flag false it is
                // hidden.
                unsubscribeFromIncomingVideoButton().isVisible = appState.subscribedToIncomingVideo
                disableOutputVideoButton()?.isVisible = false
                switchCameraButton()?.isVisible = false
            }

            // Outgoing states throw IllegalStateException, so this renderer must only be built
            // with an incoming state.
            VideoDisplayState.OUTGOING_VIDEO_READY_TO_PUBLISH,
            VideoDisplayState.OUTGOING_VIDEO_PUBLISHING -> {
                error("Impossible states for incoming mode")
            }
        }
    }
}
