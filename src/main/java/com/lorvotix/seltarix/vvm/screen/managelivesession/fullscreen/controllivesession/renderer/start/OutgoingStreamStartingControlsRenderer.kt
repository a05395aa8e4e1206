/*
 * Sets up the stream-starting controls for the outgoing side. The subscribe-to-incoming button is
 * always hidden, and the enable-output-video button shows only until outgoing video is enabled.
 * Its click calls onEnableOutputVideoClick on the view itself through the with block, not on a
 * view model. Both buttons then receive the themed background.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.renderer.start

import android.view.View
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.StreamStartingControlsView
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty

class OutgoingStreamStartingControlsRenderer(
    private val hasEnabledOutgoingVideoStream: Boolean,
) : Renderer<StreamStartingControlsView> {

    override fun render(view: StreamStartingControlsView) {
        with(view) {
            // Visibility depends only on the constructor flag, so a change in stream state needs a
            // new renderer instance.
            enableOutputVideoButton().visibility =
                if (hasEnabledOutgoingVideoStream) View.GONE else View.VISIBLE
            enableOutputVideoButton().setOnClickListener {
                onEnableOutputVideoClick()
            }

            subscribeToIncomingVideoButton().visibility = View.GONE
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
        theme.setProperty(UiProperty.BACKGROUND_RESOURCE, button, "videoDisplayButtonsBg")
    }
}
