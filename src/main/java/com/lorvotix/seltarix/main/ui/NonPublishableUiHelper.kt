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
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionSet
import com.seltarix.seltarix.databinding.FragmentInterpreterBinding

/** The layout transitions of a screen that does not publish video (FragmentInterpreter's calls). */
interface NonPublishableUiHelper {
    fun disconnectTransition(): Transition
    fun fullscreenOffTransition(): Transition
    fun showControlsTransition(): Transition
    fun hideControlsTransition(): Transition
}

/** The interpreter screen's transitions: bounds and fades of its layout, the pager left out of the controls' fades. */
class InterpreterUiHelper(private val binding: FragmentInterpreterBinding) : NonPublishableUiHelper {
    override fun disconnectTransition(): Transition = AutoTransition()
    override fun fullscreenOffTransition(): Transition =
        TransitionSet().addTransition(ChangeBounds()).addTransition(Fade()).setDuration(300)
    override fun showControlsTransition(): Transition = Fade(Fade.IN).setDuration(200).excludeTarget(binding.videosPager, true)
    override fun hideControlsTransition(): Transition = Fade(Fade.OUT).setDuration(200).excludeTarget(binding.videosPager, true)
}
