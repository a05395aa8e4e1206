/*
 * Renders the fullscreen scaling controls for incoming video: the gesture view is shown but pinch
 * scaling is turned off, and the scale factor label is hidden if the view has one.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.scale

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayScalingControlsView

class FullscreenBroadcasterIncomingVideoScalingControlsRenderer : Renderer<VideoDisplayScalingControlsView> {
    override fun render(view: VideoDisplayScalingControlsView) = with(view) {
        scaleDetectingView().isVisible = true
        scaleDetectingView().setScaleEnabled(false)
        scaleFactorTextView()?.isGone = true
    }
}
