/*
 * Shows the stream/watch mode radio group and its top shadow only when the user role is SPEAKER,
 * and hides both for any other role. For speakers it checks the radio button that matches the app
 * state's video display mode. The check runs with the view's listener detached and then
 * reattached, so rendering the state is not reported back as a user selection.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer

import android.view.View
import android.widget.RadioGroup
import androidx.annotation.IdRes
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionView

/**
 * A renderer of the mode selector with displaying outgoing and/or incoming media content.
 *
 * @property appState an application state to pick current mode from.
 */
class VideoDisplayModeSwitchRenderer(
    private val appState: AppState
) : Renderer<ControlLiveSessionView> {

    override fun render(view: ControlLiveSessionView) {
        if (appState.userRole == UserRole.SPEAKER) {
            view.videoDisplayModeRadioGroup().visibility = View.VISIBLE
            view.videoDisplayModeTopShadow().visibility = View.VISIBLE

            checkSilently(
                view.videoDisplayModeRadioGroup(),
                view.onVideoDisplayModeCheckedChangeListener(),
                radioButtonIdForVideoDisplayMode(appState.videoDisplayMode)
            )
        } else {
            // GONE removes both views from layout, and the group's checked button is left as it
            // was.
            view.videoDisplayModeRadioGroup().visibility = View.GONE
            view.videoDisplayModeTopShadow().visibility = View.GONE
        }
    }

    /**
     * OUTGOING maps to btn_stream_content and INCOMING to btn_watch_content. Because this when is
     * an expression without else, a new VideoDisplayMode value will not compile until it gets a
     * branch.
     */
    @IdRes
    private fun radioButtonIdForVideoDisplayMode(videoDisplayMode: VideoDisplayMode) =
        when (videoDisplayMode) {
            VideoDisplayMode.OUTGOING -> R.id.btn_stream_content
            VideoDisplayMode.INCOMING -> R.id.btn_watch_content
        }

    private fun checkSilently(
        radioGroup: RadioGroup,
        onCheckedChangeListener: RadioGroup.OnCheckedChangeListener,
        @IdRes radioButtonId: Int
    ) {
        // RadioGroup.check notifies the checked-change listener, so detaching it first stops the
        // rendered mode from firing the user-change handler. The listener is reattached on every
        // call, even when the checked button does not change.
        radioGroup.setOnCheckedChangeListener(null)
        radioGroup.check(radioButtonId)
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
    }
}
