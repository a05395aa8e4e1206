/*
 * Renders the fullscreen scaling controls for outgoing video: the gesture view is shown with
 * scaling enabled, and the optional label shows the text passed in at construction.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.scale

import androidx.core.view.isVisible

import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayScalingControlsView

class FullscreenBroadcasterOutgoingVideoScalingControlsRenderer(private val scaleFactorText: String) : Renderer<VideoDisplayScalingControlsView> {
    override fun render(view: VideoDisplayScalingControlsView) = with(view) {
        scaleDetectingView().isVisible = true
        scaleDetectingView().setScaleEnabled(true)
        // When the view has no label, this block is skipped and scaling still stays enabled.
        scaleFactorTextView()?.run {
            isVisible = true
            text = scaleFactorText
        }
    }
}
