/*
 * Names the transition in progress; NONE maps to a hidden indicator in
 * TransitionStateBoToVoConverter.
 */
package com.lorvotix.seltarix.data

enum class TransitionState {
    NONE,
    CONNECTING,
    RECONNECTING,
    DISCONNECTING,
    CHANGING_INPUT_LANG,
    CHANGING_OUTPUT_LANG,
    ENABLING_MIC,
    DISABLING_MIC,
    ENABLING_VIDEO,
    DISABLING_VIDEO,
    SWITCHING_TO_FRONT_CAMERA,
    SWITCHING_TO_BACK_CAMERA,
    STARTING_STREAM
}
