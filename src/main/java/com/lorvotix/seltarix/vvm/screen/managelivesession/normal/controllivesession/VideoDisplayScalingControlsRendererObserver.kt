/*
 * Gives each new renderer an anonymous VideoDisplayScalingControlsView backed by the fragment's
 * pinch-detecting view and scale-factor label. The renderer can then wire zoom gestures and show
 * the current factor; both views are read from the fragment on each call rather than cached.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import androidx.lifecycle.Observer

import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayScalingControlsView

internal class VideoDisplayScalingControlsRendererObserver(private val fragment: ControlLiveSessionFragment) :
	Observer<Renderer<in VideoDisplayScalingControlsView?>> {

	override fun onChanged(renderer: Renderer<in VideoDisplayScalingControlsView?>) {
		renderer.render(object : VideoDisplayScalingControlsView {
			override fun scaleDetectingView() = fragment.videoScaleDetectingView

			override fun scaleFactorTextView() = fragment.videoScaleFactorTextView
		})
	}
}
