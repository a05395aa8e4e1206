/*
 * Shows or hides one progress dialog on the control live session view, based on the app state's
 * transition state. render passes the state through convert to get a visibility flag and a string
 * resource. It then either creates and shows a dialog once, storing it in view.progressDialog, or
 * dismisses and clears the stored one. That stored field is the state shared between calls, and it
 * keeps repeated renders from stacking dialogs.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.renderer

import androidx.fragment.app.DialogFragment
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.TransitionState
import com.lorvotix.seltarix.data.TransitionStateVo
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.ui.dialog.ProgressDialog
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionView

/**
 * Renders the progress dialog on the incoming update of the app state.
 *
 * @property appState actual application state to pick transition state from.
 */
class ProgressRenderer(
    private val appState: AppState,
) : Renderer<ControlLiveSessionView> {

    override fun render(view: ControlLiveSessionView) {
        val stateVo = convert(appState.transitionState)

        if (stateVo.isVisible) {
            // A dialog is created only when none is stored, so later renders in a visible state
            // keep the first dialog and its first title: going from CONNECTING to STARTING_STREAM
            // still shows the connecting text.
            if (view.progressDialog == null) {
                val title = view.context().getString(stateVo.textStringRes)
                val progressDialog = ProgressDialog.newInstance(title)
                // The dialog is added to the view's fragment manager under the "progress_dialog"
                // tag.
                progressDialog.show(view.fragmentManager(), "progress_dialog")

                view.progressDialog = progressDialog as DialogFragment
            }
        } else {
            // The safe call makes repeated renders of a hidden state harmless. Clearing the field
            // lets the next visible state create a fresh dialog.
            view.progressDialog?.dismiss()
            view.progressDialog = null
        }
    }

    /**
     * Converts the transition model state to the view object.
     *
     * @param transitionState the transition state to convert.
     * @return the transition VO to be consumed by the view layer.
     */
    fun convert(transitionState: TransitionState): TransitionStateVo {
        // NONE maps to hidden with resource 0, which is never resolved because render reads
        // textStringRes only when isVisible is true. Each other listed state maps to visible with
        // its own text.
        return when (transitionState) {
            TransitionState.NONE -> {
                TransitionStateVo(isVisible = false, textStringRes = 0)
            }
            TransitionState.CONNECTING -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.connecting)
            }
            TransitionState.RECONNECTING -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.reconnecting)
            }
            TransitionState.DISCONNECTING -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.disconnecting)
            }
            TransitionState.CHANGING_INPUT_LANG -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.changing_input_lang)
            }
            TransitionState.CHANGING_OUTPUT_LANG -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.changing_output_lang)
            }
            TransitionState.ENABLING_MIC -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.enabling_mic)
            }
            TransitionState.DISABLING_MIC -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.disabling_mic)
            }
            TransitionState.ENABLING_VIDEO -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.enabling_video)
            }
            TransitionState.DISABLING_VIDEO -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.disabling_video)
            }
            TransitionState.SWITCHING_TO_FRONT_CAMERA -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.switching_to_front_camera)
            }
            TransitionState.SWITCHING_TO_BACK_CAMERA -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.switching_to_back_camera)
            }
            TransitionState.STARTING_STREAM -> {
                TransitionStateVo(isVisible = true, textStringRes = R.string.starting_stream)
            }
            else -> {
                // Any transition state not matched above throws here, so render fails for a value
                // that has no branch of its own.
                throw RuntimeException("Unknown transition state: $transitionState")
            }
        }
    }
}
