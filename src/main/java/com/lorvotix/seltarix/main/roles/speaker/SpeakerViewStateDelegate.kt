/*
 * Keeps five private flags and derives view visibilities from them. Each screen callback sets a
 * flag and then calls updateTabs, which recomputes every tab view from mode, connected, cameraOn
 * and the video list's item count. The result depends only on the current flags, not on the order
 * of the calls. updateControls works separately and sets the bottom panel from the fragment's
 * fullscreen state.
 */
package com.lorvotix.seltarix.main.roles.speaker

import android.view.View
import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.show
import com.lorvotix.seltarix.main.databinding.FragmentSpeakerBinding
import com.lorvotix.seltarix.main.databinding.IncludeBottomControlPanelSpeakerBinding
import com.lorvotix.seltarix.main.ui.views.ToolbarView

/**
 * The speaker screen's view state (FragmentSpeaker's calls): which tab shows (Stream: the own
 * camera; Watch: the others' videos), connection, captioning, loading and fullscreen controls, and
 * the views each state shows. The `.java` of the same name is another generation (its constraint
 * sets of three layouts, MainViewBinding/SpeakerLayoutBinding) and stays out.
 */
class SpeakerViewStateDelegate(
    private val fragment: FragmentSpeaker,
    private val binding: FragmentSpeakerBinding,
    private val controls: IncludeBottomControlPanelSpeakerBinding,
) {
    enum class ContentMode { Stream, Watch }

    /**
     * The screen starts on Stream, disconnected, with the camera off.
     */
    private var mode = ContentMode.Stream
    private var connected = false
    /**
     * Only isIdle reads loading; updateTabs never does.
     */
    private var loading = false
    private var captioningEnabled = false
    private var cameraOn = false

    fun contentMode(): ContentMode = mode

    /** Nothing happens on the screen: not loading, not connected yet. */
    fun isIdle(): Boolean = !loading && !connected

    fun isCaptioningEnabled(): Boolean = captioningEnabled

    fun onConnected() {
        connected = true
        // Mic and raise-hand are enabled only while connected, and onDisconnected disables them
        // again.
        controls.btnToggleMic.isEnabled = true
        controls.btnRaiseHand.isEnabled = true
        binding.tvInformMessage.hide()
        updateTabs()
    }

    fun onDisconnected(toolbar: ToolbarView) {
        connected = false
        // Disconnecting also clears cameraOn, so the camera view stays hidden until
        // onCameraViewReady runs again.
        cameraOn = false
        controls.btnToggleMic.isEnabled = false
        controls.btnRaiseHand.isEnabled = false
        toolbar.show()
        updateTabs()
    }

    fun showLoading() {
        loading = true
        binding.tvInformMessage.hide()
    }

    fun hideLoading() {
        loading = false
    }

    fun onLanguagesLoaded() {
        controls.btnIncomingLanguage.isEnabled = true
    }

    fun onPublishingStarted() {
        controls.btnToggleMic.isEnabled = true
    }

    // Captioning

    fun onCaptioningEnabled() {
        captioningEnabled = true
        // btnSubtitles follows captioningEnabled, while the captions scroll is shown or hidden on
        // its own through showCaptioning and hideCaptioning.
        binding.btnSubtitles.show()
    }

    fun onCaptioningDisabled() {
        captioningEnabled = false
        binding.btnSubtitles.hide()
    }

    fun showCaptioning() {
        binding.subtitlesScroll.show()
    }

    fun hideCaptioning() {
        binding.subtitlesScroll.hide()
    }

    // Tabs and streams

    fun showStreamTab(connected: Boolean) {
        mode = ContentMode.Stream
        // The connected value passed in overrides whatever onConnected or onDisconnected last set.
        this.connected = connected
        updateTabs()
    }

    fun showWatchTab(connected: Boolean) {
        mode = ContentMode.Watch
        this.connected = connected
        updateTabs()
    }

    private fun updateTabs() {
        val stream = mode == ContentMode.Stream
        // The camera container needs only Stream and cameraOn; it does not check connected.
        binding.streamVideoContainer.visibility = if (stream && cameraOn) View.VISIBLE else View.GONE
        binding.videoList.visibility = if (!stream && connected) View.VISIBLE else View.GONE
        // The wave shows while connected when there is no video: on Stream with the camera off, or
        // on Watch with no items (a null adapter counts as 0). For example, Watch, connected and 0
        // items shows both the wave and the empty list.
        binding.waveVisualization.visibility =
            if (connected && (stream && !cameraOn || !stream && (binding.videoList.adapter?.itemCount ?: 0) == 0)) View.VISIBLE else View.GONE
        // On a connected Stream tab exactly one of start and stop video shows, chosen by cameraOn.
        binding.btnStartVideo.visibility = if (stream && connected && !cameraOn) View.VISIBLE else View.GONE
        binding.btnStopVideo.visibility = if (stream && connected && cameraOn) View.VISIBLE else View.GONE
        binding.btnSwitchCamera.visibility = if (stream && cameraOn) View.VISIBLE else View.GONE
        binding.tvZoomLevel.visibility = if (stream && cameraOn) View.VISIBLE else View.GONE
        binding.pageIndicator.visibility = if (!stream && connected) View.VISIBLE else View.GONE
    }

    fun onCameraViewReady() {
        cameraOn = true
        updateTabs()
    }

    fun onCameraStopped(connected: Boolean) {
        cameraOn = false
        this.connected = connected
        updateTabs()
    }

    /**
     * These callbacks change no flag; they only re-read the video list's item count and redraw the
     * tabs.
     */
    fun onVideoPublishingStarted() = updateTabs()

    fun onStreamCreated(selected: Boolean) = updateTabs()

    fun onStreamDestroyed() = updateTabs()

    fun onStreamsChanged() = updateTabs()

    // Fullscreen controls

    /** Shows or hides the control panel as the screen's fullscreen state says. */
    fun updateControls() {
        // The controls hide only when fullscreen and isControlsHidden both hold; fullscreen with
        // the controls shown keeps them VISIBLE.
        val hidden = fragment.isFullscreen() && fragment.isControlsHidden
        val visibility = if (hidden) View.GONE else View.VISIBLE
        binding.bgBottomPanel.visibility = visibility
        binding.rgTabs.visibility = visibility
        controls.btnToggleMic.visibility = visibility
        controls.btnIncomingLanguage.visibility = visibility
    }

    /**
     * Returns the panel height negated, so a 120 px panel gives -120f; hiddenControlsOffset
     * returns 0f.
     */
    fun visibleControlsOffset(): Float = -binding.bgBottomPanel.height.toFloat()

    fun hiddenControlsOffset(): Float = 0f

    fun onFullscreenDisabled() = updateControls()

    fun onConfigurationChanged() = updateControls()
}
