package com.lorvotix.seltarix.main.roles.audience

import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.lorvotix.seltarix.main.databinding.FragmentAudienceAudioVideoBinding

/**
 * The audio+video audience screen's view state (FragmentAudienceAudioVideoSession and its
 * handlers), written from their calls: which of video, captions and controls show, the caption
 * language label, and the constraints the screen applies when it leaves fullscreen.
 */
internal class AudienceViewStateDelegate(
    val host: FragmentAudienceAudioVideoSession,
    val binding: FragmentAudienceAudioVideoBinding,
) {
    /** The layout's constraints as inflated; the screen edits and applies them. */
    val constraints = ConstraintSet().apply { clone(binding.root) }

    val captionsOffLabel = "Off"

    var captionLanguage: String = captionsOffLabel
        private set

    var captionsVisible = false
        private set

    /** The pages move up by the controls' height while the controls show; nothing covers them once hidden. */
    val controlsOffset: Float get() = binding.controlsContainer.height.toFloat()

    val hiddenControlsOffset = 0f

    /** The caption label opens the captions picker when the event has captions. */
    val hasCaptionsButton: Boolean get() = binding.captionLanguageLabel.hasOnClickListeners()

    /** The event publishes video (an audio-only event has no source video). */
    fun isVideoAvailable(): Boolean = host.viewModel.room.event.sourceVideoAllowed

    fun isCaptionsEnabled(): Boolean = host.viewModel.room.event.captionsEnabled

    fun isPortrait(): Boolean = host.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    fun isFullscreenState(): Boolean = host.isFullscreenMode()

    fun setCaptionLanguage(language: String) {
        captionLanguage = language
        binding.captionLanguageLabel.text = language
    }

    /** In fullscreen with hidden controls the controls go; otherwise they show. */
    fun updateState() {
        val hidden = host.isFullscreenMode() && host.isControlsHidden
        listOf(binding.controlsContainer, binding.muteButton, binding.fullscreenButton, binding.languageButton)
            .forEach { it.isVisible = !hidden }
        if (host.isFullscreenMode()) binding.fullscreenButton.setFullscreenState() else binding.fullscreenButton.setDefaultState()
    }

    fun showAdditionalViews(vararg views: View?) {
        captionsVisible = true
        views.forEach { it?.isVisible = true }
    }

    fun hideAdditionalViews() {
        captionsVisible = false
        listOf(binding.toolbarView, binding.captioningWidget, binding.captionsContainer).forEach { it.isVisible = false }
    }

    /** After a disconnect: captions off and hidden. */
    fun resetState() {
        setCaptionLanguage(captionsOffLabel)
        hideAdditionalViews()
    }
}
