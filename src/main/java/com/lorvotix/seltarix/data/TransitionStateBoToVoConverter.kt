/*
 * Maps each TransitionState to a TransitionStateVo for display. Every active transition becomes
 * visible with its own string resource, while NONE yields the default, hidden state. The when has
 * no else branch, so adding an enum value forces a new mapping here.
 */
package com.lorvotix.seltarix.data

import com.lorvotix.seltarix.R
import team.magora.java.misc.Converter

class TransitionStateBoToVoConverter : Converter<TransitionState, TransitionStateVo> {
    override fun convert(input: TransitionState): TransitionStateVo {
        return when (input) {
            // For example, CONNECTING gives isVisible true and textStringRes R.string.connecting.
            TransitionState.CONNECTING -> TransitionStateVo(true, R.string.connecting)
            TransitionState.RECONNECTING -> TransitionStateVo(true, R.string.reconnecting)
            TransitionState.DISCONNECTING -> TransitionStateVo(true, R.string.disconnecting)
            TransitionState.CHANGING_INPUT_LANG -> TransitionStateVo(true, R.string.changing_input_lang)
            TransitionState.CHANGING_OUTPUT_LANG -> TransitionStateVo(true, R.string.changing_output_lang)
            TransitionState.ENABLING_MIC -> TransitionStateVo(true, R.string.enabling_mic)
            TransitionState.DISABLING_MIC -> TransitionStateVo(true, R.string.disabling_mic)
            TransitionState.ENABLING_VIDEO -> TransitionStateVo(true, R.string.enabling_video)
            TransitionState.DISABLING_VIDEO -> TransitionStateVo(true, R.string.disabling_video)
            TransitionState.SWITCHING_TO_FRONT_CAMERA -> TransitionStateVo(true, R.string.switching_to_front_camera)
            TransitionState.SWITCHING_TO_BACK_CAMERA -> TransitionStateVo(true, R.string.switching_to_back_camera)
            TransitionState.STARTING_STREAM -> TransitionStateVo(true, R.string.starting_stream)
            // NONE uses the defaults, isVisible false and textStringRes 0, and 0 is never a valid
            // Android resource id, so it must not be resolved.
            TransitionState.NONE -> TransitionStateVo()
        }
    }
}
