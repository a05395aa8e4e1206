/*
 * Shows or hides the two buttons of a StreamStartingControlsView that start outgoing or incoming
 * video, based on a VideoDisplayState fixed at construction and on AppState read on each render.
 * render sets visibility first and then applyTheme passes each button to
 * setThemedVideoDisplayButtonBackground, which sets its background resource under the
 * "videoDisplayButtonsBg" key.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer

import android.view.View
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayState
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.StreamStartingControlsView
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty

class StartStreamControlsRenderer(
    private val appState: AppState,
    private val videoDisplayState: VideoDisplayState,
) : Renderer<StreamStartingControlsView> {
    override fun render(view: StreamStartingControlsView) {
        // Only the first session descriptor is read, and a null list gives a null descriptor,
        // which the subscription branch treats as having no incoming streams.
        val descriptor = appState.activeSessionDescriptorList?.get(0)
        // Every listed state shows at most one of the two buttons; any other state leaves both
        // visibilities as they were, but theming still runs.
        when (videoDisplayState) {
            VideoDisplayState.DISCONNECTED -> {
                view.enableOutputVideoButton().visibility = View.GONE
                view.subscribeToIncomingVideoButton().visibility = View.GONE
            }
            VideoDisplayState.INCOMING_VIDEO_AVAILABLE_FOR_SUBSCRIPTION -> {
                view.enableOutputVideoButton().visibility = View.GONE
                // For example, a null descriptor or an empty incomingStreams list gives GONE,
                // while a single incoming stream gives VISIBLE.
                view.subscribeToIncomingVideoButton().visibility =
                    if (descriptor?.incomingStreams.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            VideoDisplayState.INCOMING_VIDEO_READY_TO_SHOW_WHEN_BECOME_AVAILABLE -> {
                view.enableOutputVideoButton().visibility = View.GONE
                // Hides the subscribe button once AppState records that incoming video is already
                // subscribed.
                view.subscribeToIncomingVideoButton().visibility =
                    if (appState.subscribedToIncomingVideo) View.GONE else View.VISIBLE
            }
            VideoDisplayState.INCOMING_VIDEO_SHOWING -> {
                view.enableOutputVideoButton().visibility = View.GONE
                view.subscribeToIncomingVideoButton().visibility = View.GONE
            }
            VideoDisplayState.OUTGOING_VIDEO_READY_TO_PUBLISH -> {
                view.enableOutputVideoButton().visibility = View.VISIBLE
                view.subscribeToIncomingVideoButton().visibility = View.GONE
            }
            VideoDisplayState.OUTGOING_VIDEO_PUBLISHING -> {
                view.enableOutputVideoButton().visibility = View.GONE
                view.subscribeToIncomingVideoButton().visibility = View.GONE
            }
            else -> Unit
        }
        // Runs for every state, so hidden buttons also get the themed background.
        applyTheme(view)
    }

    private fun applyTheme(targetView: StreamStartingControlsView) {
        val theme: DynamicTheme = targetView.theme()
        listOf(
            targetView.enableOutputVideoButton(),
            targetView.subscribeToIncomingVideoButton(),
        ).forEach { button: View ->
            setThemedVideoDisplayButtonBackground(theme) { button }
        }
    }

    /**
     * The button lambda is called once, when the property is set.
     */
    private fun setThemedVideoDisplayButtonBackground(theme: DynamicTheme, button: () -> View) {
        theme.setProperty(
            UiProperty.BACKGROUND_RESOURCE,
            button(),
            "videoDisplayButtonsBg"
        )
    }
}
