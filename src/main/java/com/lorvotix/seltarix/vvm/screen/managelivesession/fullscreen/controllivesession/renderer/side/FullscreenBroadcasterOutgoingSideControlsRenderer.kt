/*
 * Sets the fullscreen side buttons for a broadcaster's outgoing video from the display state given
 * at construction. Close stays visible and unsubscribe stays hidden in both valid states. The
 * output and camera buttons appear only while publishing.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.side

import androidx.core.view.isVisible

import com.lorvotix.seltarix.model.core.`object`.VideoDisplayState
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.view.FullscreenVideoDisplaySideControlsView

class FullscreenBroadcasterOutgoingSideControlsRenderer(
    private val videoDisplayState: VideoDisplayState
) : Renderer<FullscreenVideoDisplaySideControlsView> {
    override fun render(view: FullscreenVideoDisplaySideControlsView) = with(view) {
        closeFullscreenButton().isVisible = true
        when (videoDisplayState) {
            // Incoming states throw IllegalStateException, so this renderer must only be built
            // with an outgoing state.
            VideoDisplayState.INCOMING_VIDEO_AVAILABLE_FOR_SUBSCRIPTION,
            VideoDisplayState.INCOMING_VIDEO_READY_TO_SHOW_WHEN_BECOME_AVAILABLE,
            VideoDisplayState.INCOMING_VIDEO_SHOWING -> {
                error("Impossible states for outgoing mode")
            }

            VideoDisplayState.OUTGOING_VIDEO_READY_TO_PUBLISH -> {
                unsubscribeFromIncomingVideoButton().isVisible = false
                // The !! requires the view to supply these buttons. A null throws
                // NullPointerException, unlike the incoming renderers, which skip missing buttons.
                disableOutputVideoButton()!!.isVisible = false
                switchCameraButton()!!.isVisible = false
            }

            VideoDisplayState.OUTGOING_VIDEO_PUBLISHING -> {
                unsubscribeFromIncomingVideoButton().isVisible = false
                // The output toggle and camera switch become visible only in the publishing state.
                disableOutputVideoButton()!!.isVisible = true
                switchCameraButton()!!.isVisible = true
            }
        }
    }
}
