package com.lorvotix.seltarix.main.ui

import android.content.Context
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionSet

/**
 * The layout transitions of the screens that publish no video (the captions tab and captions-only
 * screen, the interpreter, the audience with video): the controls fade out and back in, the layout
 * changes bounds. Written from those screens' calls.
 */
class NonPublishableUiHelper(@Suppress("unused") private val context: Context) {
    fun hideTransition(): Transition = Fade(Fade.OUT).setDuration(DURATION_MS)

    fun showTransition(): Transition = Fade(Fade.IN).setDuration(DURATION_MS)

    fun disconnectTransition(): Transition = AutoTransition()

    fun fullscreenOffTransition(): Transition =
        TransitionSet().addTransition(ChangeBounds()).addTransition(Fade()).setDuration(300)

    fun showControlsTransition(): Transition = showTransition()

    fun hideControlsTransition(): Transition = hideTransition()

    private companion object {
        const val DURATION_MS = 200L
    }
}
