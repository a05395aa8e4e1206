/*
 * Renders the fullscreen scaling controls for a listener: the gesture view is visible but scaling
 * is disabled.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.scale

import androidx.core.view.isVisible

import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayScalingControlsView

class FullscreenListenerScalingControlsRenderer : Renderer<VideoDisplayScalingControlsView> {
    override fun render(view: VideoDisplayScalingControlsView) = with(view) {
        scaleDetectingView().isVisible = true
        // The scale factor label is not touched, so it keeps whatever state an earlier render gave
        // it, unlike the incoming broadcaster renderer, which hides it.
        scaleDetectingView().setScaleEnabled(false)
    }
}
