/*
 * Sets the fullscreen side buttons for a listener from the display state given at construction.
 * Only the close and unsubscribe buttons are changed, and the output and camera buttons keep
 * whatever visibility they already had.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.side

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayState
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenVideoDisplaySideControlsView

class FullscreenListenerSideControlsRenderer(
    private val appState: AppState,
    private val videoDisplayState: VideoDisplayState
) : Renderer<FullscreenVideoDisplaySideControlsView> {
    override fun render(view: FullscreenVideoDisplaySideControlsView) = with(view) {
        closeFullscreenButton().isVisible = true
        when (videoDisplayState) {
            VideoDisplayState.INCOMING_VIDEO_AVAILABLE_FOR_SUBSCRIPTION -> {
                // Setting isGone to true gives the same result as setting isVisible to false: the
                // button is hidden and takes no layout space.
                unsubscribeFromIncomingVideoButton().isGone = true
            }

            VideoDisplayState.INCOMING_VIDEO_READY_TO_SHOW_WHEN_BECOME_AVAILABLE,
            VideoDisplayState.INCOMING_VIDEO_SHOWING -> {
                // The button is visible when the subscription flag is true and gone when it is
                // false.
                unsubscribeFromIncomingVideoButton().isVisible = appState.subscribedToIncomingVideo
            }

            // Outgoing states throw IllegalStateException, so this renderer accepts only incoming
            // states.
            VideoDisplayState.OUTGOING_VIDEO_READY_TO_PUBLISH,
            VideoDisplayState.OUTGOING_VIDEO_PUBLISHING -> {
                error("Impossible states for incoming mode")
            }
        }
    }
}
