/*
 * Draws each new renderer onto an anonymous StreamStartingControlsView that reads its buttons and
 * theme from the fragment at every call. The enable-output-video action runs through the
 * fragment's own click handler, so the single-click guard and permission request still apply.
 * theme() force-unwraps the fragment's theme, so rendering needs onStart to have run first.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import android.view.View
import androidx.lifecycle.Observer

import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.StreamStartingControlsView
import com.lorvotix.seltarix.vvm.theme.DynamicTheme

internal class StreamStartingControlsRendererObserver(private val fragment: ControlLiveSessionFragment) :
	Observer<Renderer<in StreamStartingControlsView?>> {

	override fun onChanged(renderer: Renderer<in StreamStartingControlsView?>) {
		renderer.render(object : StreamStartingControlsView {
			override fun theme(): DynamicTheme = fragment.theme!!

			override fun subscribeToIncomingVideoButton(): View =
				fragment.subscribeToIncomingVideoButton

			override fun enableOutputVideoButton(): View? = fragment.enableOutputVideoButton
			override fun onEnableOutputVideoClick() {
				fragment.onEnableOutgoingVideoClick()
			}
		})
	}
}
