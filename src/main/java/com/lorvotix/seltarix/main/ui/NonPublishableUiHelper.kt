package com.lorvotix.seltarix.main.ui

import android.content.Context
import androidx.transition.Fade
import androidx.transition.Transition

/**
 * The transitions of the captions screens, which publish nothing (the captions tab and the
 * captions-only screen): the controls fade out and back in.
 */
class NonPublishableUiHelper(@Suppress("unused") private val context: Context) {
    fun hideTransition(): Transition = Fade(Fade.OUT).setDuration(DURATION_MS)

    fun showTransition(): Transition = Fade(Fade.IN).setDuration(DURATION_MS)

    private companion object {
        const val DURATION_MS = 200L
    }
}
