package com.lorvotix.seltarix.main.roles.interpreter

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles
import com.seltarix.seltarix.databinding.FragmentInterpreterBinding
import com.seltarix.seltarix.databinding.IncludeBottomControlPanelInterpreterBinding

/**
 * The interpreter screen's view state (FragmentInterpreter's viewStateDelegate), written from the
 * screen's calls: InterpreterViewStateDelegate.kt is another generation (another layout, fullscreen
 * layouts and screen members that exist nowhere), as SpeakerViewStateDelegate's .java is.
 */
internal class InterpreterViewState(
    private val fragment: FragmentInterpreter,
    val binding: FragmentInterpreterBinding,
    val controlBinding: IncludeBottomControlPanelInterpreterBinding,
) {
    /** The screen's constraints, edited by the screen and applied to its container. */
    val constraintSet = ConstraintSet().apply { clone(binding.container) }

    /** Whether the captions panel is open (not only the captions turned on). */
    var isCaptioningExpanded = false
        private set

    /** Fullscreen with hidden controls: the pages use the whole height. */
    val hiddenControlsOffset: Float get() = 0f

    /** Fullscreen with controls: the pages end above the control panel. */
    val shownControlsOffset: Float get() = binding.controlsPanel.height.toFloat()

    /** A stream the moderator blocked: the microphone button is off until it is unblocked. */
    fun setStreamBlocked(value: Boolean) {
        controlBinding.buttonMicrophone.isEnabled = !value
    }

    /** The microphone button shows whether this interpreter is on air. */
    fun setBroadcasting(broadcasting: Boolean) {
        controlBinding.buttonMicrophone.isSelected = broadcasting
    }

    fun isSubtitlesOn(): Boolean = binding.buttonSubtitles.currentState != ButtonSubtitles.Subtitles.Off

    /** The captions can be opened while their button shows. */
    fun canShowSubtitles(): Boolean = binding.buttonSubtitles.visibility == View.VISIBLE

    /** Video pages exist (streams arrived). */
    fun hasVideo(): Boolean = (binding.videosPager.adapter?.itemCount ?: 0) > 0

    /** The captions views follow the captions state: turned off, the panel closes. */
    fun refreshSubtitles() {
        if (!isSubtitlesOn()) {
            isCaptioningExpanded = false
            binding.captioningWidget.visibility = View.GONE
        }
    }

    /** Opens the captions panel: its layout, handle, widget and container show. */
    fun showCaptioning(layout: View, handle: View, widget: View, captions: View, container: View) {
        isCaptioningExpanded = true
        listOf(layout, handle, widget, captions, container).forEach { it.visibility = View.VISIBLE }
    }

    /**
     * The controls follow fullscreen: outside it they always show; in it they hide with the
     * screen's isControlsHidden.
     */
    fun updateLayout() {
        val hidden = fragment.isSessionActive() && fragment.isControlsHidden
        val visibility = if (hidden) View.GONE else View.VISIBLE
        binding.controlsPanel.visibility = visibility
        binding.buttonFullscreen.visibility = visibility
        binding.buttonMute.visibility = visibility
    }
}
