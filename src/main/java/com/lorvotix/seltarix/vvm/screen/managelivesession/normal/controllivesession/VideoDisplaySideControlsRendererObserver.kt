/*
 * Draws each new renderer onto an anonymous NormalVideoDisplaySideControlsView whose getters
 * return the fragment's side-control buttons and stream name label. The fragment's
 * switchFullscreenButton is exposed under the name openFullscreenButton. theme() force-unwraps the
 * fragment's theme, so a render before onStart assigns it throws NullPointerException.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer

import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.view.NormalVideoDisplaySideControlsView
import com.lorvotix.seltarix.vvm.theme.DynamicTheme

internal class VideoDisplaySideControlsRendererObserver(private val fragment: ControlLiveSessionFragment) :
	Observer<Renderer<in NormalVideoDisplaySideControlsView?>> {

	override fun onChanged(renderer: Renderer<in NormalVideoDisplaySideControlsView?>) {
		renderer.render(object : NormalVideoDisplaySideControlsView {
			override fun theme(): DynamicTheme = fragment.theme!!

			override fun unsubscribeFromIncomingVideoButton(): View =
				fragment.unsubscribeFromIncomingVideoButton

			override fun switchCameraButton(): View? =
				fragment.switchCameraButton

			override fun disableOutputVideoButton(): View? =
				fragment.disableOutputVideoButton

			override fun openFullscreenButton(): View? =
				fragment.switchFullscreenButton

			override fun streamNameTextView(): TextView? =
				fragment.streamNameTextView
		})
	}
}
