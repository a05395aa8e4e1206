/*
 * Sets which of the four side video buttons are shown for a given VideoDisplayState, with
 * AppState's incoming-video flags refining some states, and then gives every present button the
 * themed background. Both inputs are fixed when the renderer is built, so rendering a new state
 * takes a new renderer. The output video and camera buttons may be null and are then skipped,
 * while the unsubscribe and fullscreen buttons are always set. Each handled state writes every
 * present button, so no visibility carries over from an earlier render; a state outside the listed
 * ones leaves all buttons untouched.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer

import android.view.View
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayState
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.view.NormalVideoDisplaySideControlsView
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import com.lorvotix.seltarix.vvm.theme.UiProperty

/**
 * Decides which if any of the control buttons should be visible at which point in the process.
 */
class NormalSideVideoDisplayControlsRenderer(
    private val appState: AppState,
    private val videoDisplayState: VideoDisplayState
) : Renderer<NormalVideoDisplaySideControlsView> {

    override fun render(view: NormalVideoDisplaySideControlsView) {
        // Read once per render and consulted in three incoming-video states.
        val hasIncomingVideo = appState.hasIncomingVideo
        when (videoDisplayState) {
            VideoDisplayState.DISCONNECTED -> {
                view.unsubscribeFromIncomingVideoButton().visibility = View.GONE
                view.disableOutputVideoButton()?.visibility = View.GONE
                view.switchCameraButton()?.visibility = View.GONE
                view.openFullscreenButton().visibility = View.GONE
            }

            // Whether or not incoming video is present, only the fullscreen button is shown.
            VideoDisplayState.INCOMING_VIDEO_AVAILABLE_FOR_SUBSCRIPTION -> {
                if (hasIncomingVideo) {
                    view.unsubscribeFromIncomingVideoButton().visibility = View.GONE
                    view.disableOutputVideoButton()?.visibility = View.GONE
                    view.switchCameraButton()?.visibility = View.GONE
                    view.openFullscreenButton().visibility = View.VISIBLE
                } else {
                    view.unsubscribeFromIncomingVideoButton().visibility = View.GONE
                    view.disableOutputVideoButton()?.visibility = View.GONE
                    view.switchCameraButton()?.visibility = View.GONE
                    view.openFullscreenButton().visibility = View.VISIBLE
                }
            }
            // Example: with no incoming video and subscribedToIncomingVideo true, the unsubscribe
            // and fullscreen buttons are visible and the output and camera buttons are gone; with
            // that flag false, only fullscreen shows.
            VideoDisplayState.INCOMING_VIDEO_READY_TO_SHOW_WHEN_BECOME_AVAILABLE -> {
                if (hasIncomingVideo) {
                    view.unsubscribeFromIncomingVideoButton().visibility = View.VISIBLE
                } else {
                    view.unsubscribeFromIncomingVideoButton().visibility = if (appState.subscribedToIncomingVideo) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                view.disableOutputVideoButton()?.visibility = View.GONE
                view.switchCameraButton()?.visibility = View.GONE
                view.openFullscreenButton().visibility = View.VISIBLE
            }
            // With incoming video, the unsubscribe and fullscreen buttons show; without it, only
            // unsubscribe remains.
            VideoDisplayState.INCOMING_VIDEO_SHOWING -> {
                if (hasIncomingVideo) {
                    view.unsubscribeFromIncomingVideoButton().visibility = View.VISIBLE
                    view.disableOutputVideoButton()?.visibility = View.GONE
                    view.switchCameraButton()?.visibility = View.GONE
                    view.openFullscreenButton().visibility = View.VISIBLE
                } else {
                    view.unsubscribeFromIncomingVideoButton().visibility = View.VISIBLE
                    view.disableOutputVideoButton()?.visibility = View.GONE
                    view.switchCameraButton()?.visibility = View.GONE
                    view.openFullscreenButton().visibility = View.GONE
                }
            }
            VideoDisplayState.OUTGOING_VIDEO_READY_TO_PUBLISH -> {
                view.unsubscribeFromIncomingVideoButton().visibility = View.GONE
                view.disableOutputVideoButton()?.visibility = View.GONE
                view.switchCameraButton()?.visibility = View.GONE
                view.openFullscreenButton().visibility = View.GONE
            }
            // Publishing is the only state that shows the output video and camera buttons, when
            // the view has them.
            VideoDisplayState.OUTGOING_VIDEO_PUBLISHING -> {
                view.unsubscribeFromIncomingVideoButton().visibility = View.GONE
                view.disableOutputVideoButton()?.visibility = View.VISIBLE
                view.switchCameraButton()?.visibility = View.VISIBLE
                view.openFullscreenButton().visibility = View.VISIBLE
            }
            // Like disconnected and ready-to-publish, this state hides all buttons.
            VideoDisplayState.INCOMING_VIDEO_NOT_AVAILABLE_FOR_PLAYBACK -> {
                view.unsubscribeFromIncomingVideoButton().visibility = View.GONE
                view.disableOutputVideoButton()?.visibility = View.GONE
                view.switchCameraButton()?.visibility = View.GONE
                view.openFullscreenButton().visibility = View.GONE
            }
            else -> {
                // Do nothing
            }
        }

        // Theming runs after the visibility changes, and also when the state matched no branch.
        applyTheme(view)
    }

    /**
     * Hidden buttons are themed too, so they already carry the background when a later render
     * makes them visible.
     */
    private fun applyTheme(view: NormalVideoDisplaySideControlsView) {
        val theme = view.theme()

        // The output video and camera buttons may be absent, as in render()
        listOfNotNull(
            view.unsubscribeFromIncomingVideoButton(),
            view.disableOutputVideoButton(),
            view.switchCameraButton(),
            view.openFullscreenButton()
        ).forEach {
            setThemedVideoDisplayButtonBackground(theme, it)
        }
    }

    /**
     * Every button uses the same theme key for its background resource.
     */
    private fun setThemedVideoDisplayButtonBackground(theme: DynamicTheme, button: View) {
        theme.setProperty(
            UiProperty.BACKGROUND_RESOURCE,
            button,
            "videoDisplayButtonsBg",
        )
    }
}
