/*
 * One factory per layout change of a publishing role's screen, so each implementation chooses its
 * own animation for each event. Each call returns a Transition that the screen hands to its layout
 * change.
 */
package com.lorvotix.seltarix.main.ui

import androidx.transition.Transition

/** The layout transitions of a publishing role's screen (FragmentSpeaker's calls). */
interface PublishableUiHelper {
    fun disconnectTransition(): Transition
    fun cameraTransition(): Transition
    fun enterFullscreenTransition(): Transition
    fun exitFullscreenTransition(): Transition
    fun tabChangeTransition(): Transition
    fun streamsChangedTransition(): Transition
    fun streamCreatedTransition(): Transition
    fun startStreamingTransition(): Transition
    fun showControlsTransition(): Transition
    fun hideControlsTransition(): Transition
}
