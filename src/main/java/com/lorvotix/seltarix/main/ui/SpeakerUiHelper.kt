/*
 * Builds every Transition fresh on each call from two private factories: a bounds-and-fade set of
 * a given length, and the same set with the microphone toggle excluded. The fullscreen changes run
 * 300 ms, the other changes 200 ms, and disconnect uses AutoTransition.
 */
package com.lorvotix.seltarix.main.ui

import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionSet
import com.lorvotix.seltarix.main.databinding.FragmentSpeakerBinding
import com.lorvotix.seltarix.main.databinding.IncludeBottomControlPanelSpeakerBinding

/**
 * The speaker screen's transitions: bounds and fades of its layout; the control panel is excluded
 * from the camera and stream ones so the buttons stay put.
 */
class SpeakerUiHelper(
    private val binding: FragmentSpeakerBinding,
    private val controls: IncludeBottomControlPanelSpeakerBinding,
) : PublishableUiHelper {
    /**
     * A new set per call keeps the exclusion that withoutControls adds out of the transitions that
     * use boundsAndFade directly.
     */
    private fun boundsAndFade(duration: Long): Transition =
        TransitionSet()
            .addTransition(ChangeBounds())
            .addTransition(Fade())
            .setDuration(duration)

    /**
     * Only btnToggleMic is excluded, so it holds its place while the rest of the layout moves, and
     * the other views of the panel still animate.
     */
    private fun withoutControls(duration: Long): Transition =
        boundsAndFade(duration).excludeTarget(controls.btnToggleMic, true)

    override fun disconnectTransition(): Transition = AutoTransition()
    override fun cameraTransition(): Transition = withoutControls(200)
    override fun enterFullscreenTransition(): Transition = boundsAndFade(300)
    override fun exitFullscreenTransition(): Transition = boundsAndFade(300)
    override fun tabChangeTransition(): Transition = boundsAndFade(200)
    override fun streamsChangedTransition(): Transition = boundsAndFade(200)
    override fun streamCreatedTransition(): Transition = withoutControls(200)
    override fun startStreamingTransition(): Transition = withoutControls(200)
    /**
     * The video list is excluded so the video is not faded along with the controls appearing over
     * it.
     */
    override fun showControlsTransition(): Transition = Fade(Fade.IN).setDuration(200).excludeTarget(binding.videoList, true)
    override fun hideControlsTransition(): Transition = Fade(Fade.OUT).setDuration(200).excludeTarget(binding.videoList, true)
}
