/*
 * Manages visibility, margins and widget states for the interpreter screen by switching between
 * three ConstraintSet snapshots, one cloned from the standard layout and two from the portrait and
 * landscape fullscreen layouts. A window-insets listener on the top panel keeps the two
 * orientation sets in step with the system bars, and it applies a set at once only while the
 * fragment reports a transition. applyLayout picks the landscape or portrait path. Each path
 * starts from the hidden-controls or shown-controls base, patches the video and subtitle views,
 * then applies the set to the root. Controls-hidden, transitioning and incoming-video state are
 * read from the fragment on every call, never cached here.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import shared.ClassroomEvents
import shared.ControlsBinding
import shared.FragmentInterpreterBinding
import shared.IncludeToolbarBinding
import shared.NotificationDialogs
import shared.R
import shared.setMicEnabled
import shared.setVisualizationActive

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.WindowInsets

import androidx.constraintlayout.widget.ConstraintSet

import com.lorvotix.seltarix.core.utils.hide
import com.lorvotix.seltarix.core.utils.hideAll
import com.lorvotix.seltarix.core.utils.hideSubtitlesViews
import com.lorvotix.seltarix.core.utils.hideViews
import com.lorvotix.seltarix.core.utils.resetIndicator
import com.lorvotix.seltarix.core.utils.resetView
import com.lorvotix.seltarix.core.utils.show
import com.lorvotix.seltarix.core.utils.showViews
import com.lorvotix.seltarix.main.ui.BaseViewStateDelegate
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles

import kotlin.math.roundToInt

/**
 * Delegate class that handles all view state management for the Interpreter screen.
 * This class centralizes UI state transitions and layout management.
 */
internal class InterpreterViewStateDelegate(
    private val fragment: FragmentInterpreter,
    private val binding: FragmentInterpreterBinding,
    private val toolbarBinding: ControlsBinding
) : BaseViewStateDelegate() {

    /**
     * Holds the last value passed to setStreamBlocked. The mic toggle's enabled flag is always
     * written as its inverse in the same call.
     */
    private var streamBlocked = false

    /**
     * The three sets must be filled before any applyTo call, because later methods only patch
     * individual views and margins on top of these cloned layouts. requireContext throws
     * IllegalStateException if the fragment is not attached when the delegate is built.
     */
    init {
        constraintsFullscreen.clone(fragment.requireContext(), R.layout.fragment_interpreter)
        constraintsPortrait.clone(fragment.requireContext(), R.layout.fragment_interpreter_fullscreen_portrait)
        constraintsLandscape.clone(fragment.requireContext(), R.layout.fragment_interpreter_fullscreen_landscape)

        // Registering the listener here means every insets dispatch to the top panel rewrites
        // margins inside the orientation sets, even when those sets are not currently shown.
        binding.bgTopPanel.setOnApplyWindowInsetsListener { v, insets -> onApplyWindowInsets(v, insets) }
    }

    /**
     * Stores the inset values for later use by the base class and applyActiveLayout, then writes
     * orientation-specific margins into the landscape or portrait set. Example at a density of
     * 2.75 with a top inset of 63 px: 24dp becomes 66 px, so the fullscreen and video buttons get
     * a top margin of 63 + 66 = 129 px.
     */
    private fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        captionMargin = insets.systemWindowInsetTop
        subtitleMargin = insets.systemWindowInsetTop + v.minimumHeight
        // captionHeight takes the bottom system inset. applyActiveLayout later uses it as the page
        // indicator's bottom margin.
        captionHeight = insets.systemWindowInsetBottom

        // The bottom inset is added under the page indicator only when the controls are hidden.
        // With the controls shown the bottom panel sits there instead, so the margin is 0.
        val extra = if (areControlsHidden()) insets.systemWindowInsetBottom else 0
        if (isLandscape()) {
            constraintsLandscape.apply {
                // The top panel's height grows by the status-bar inset, so its minimumHeight of
                // content stays below the bar.
                constrainHeight(
                    v.id,
                    insets.systemWindowInsetTop + v.minimumHeight
                )
                val margin = insets.systemWindowInsetTop + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
                // Side margins add 16dp to the left and right insets, so in landscape the controls
                // clear a display cutout or navigation bar on either side.
                val leftMargin = insets.systemWindowInsetLeft + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
                val rightMargin = insets.systemWindowInsetRight + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
                setMargin(binding.btnFullscreen.id, ConstraintSet.TOP, margin)
                setMargin(binding.btnDisableIncomingVideo.id, ConstraintSet.TOP, margin)
                setMargin(binding.btnDisableIncomingVideo.id, ConstraintSet.START, leftMargin)
                setMargin(binding.btnFullscreen.id, ConstraintSet.END, rightMargin)
                setMargin(binding.pageIndicator.id, ConstraintSet.BOTTOM, extra)
                setMargin(toolbarBinding.inputLevelView.id, ConstraintSet.START, leftMargin)
                setMargin(toolbarBinding.btnToggleMic.id, ConstraintSet.END, rightMargin)
            }
            // Outside a transition the changes stay only in the ConstraintSet and become visible
            // the next time applyLayout calls applyTo.
            if (isTransitioning()) {
                constraintsLandscape.applyTo(binding.root)
            }
        } else {
            constraintsPortrait.apply {
                constrainHeight(
                    v.id,
                    insets.systemWindowInsetTop + v.minimumHeight
                )
                val margin = insets.systemWindowInsetTop + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
                setMargin(binding.btnFullscreen.id, ConstraintSet.TOP, margin)
                setMargin(binding.btnDisableIncomingVideo.id, ConstraintSet.TOP, margin)
                // In portrait the output level view is lifted by the bottom inset plus 24dp, for
                // example 48 + 66 = 114 px at a density of 2.75.
                setMargin(
                    toolbarBinding.outputLevelView.id,
                    ConstraintSet.BOTTOM,
                    insets.systemWindowInsetBottom + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        Resources.getSystem().displayMetrics
                    ).roundToInt()
                )
            }
            if (isTransitioning()) {
                constraintsPortrait.applyTo(binding.root)
            }
        }
        // The insets are returned as received, without being consumed.
        return insets
    }

    /**
     * Base for the hidden-controls state. It hides the panels and every toolbar control, and it
     * lifts the page indicator by captionHeight. It does not decide btnEnableIncomingVideo, which
     * the orientation methods set afterward depending on the video state.
     */
    private fun applyActiveLayout(constraints: ConstraintSet) {
        constraints.setGone(binding.bgBottomPanel)
        constraints.setGone(binding.bgTopPanel)
        constraints.setGone(binding.btnFullscreen)
        constraints.setGone(binding.btnMute)
        constraints.setGone(binding.btnDisableIncomingVideo)
        constraints.setMargin(binding.pageIndicator.id, ConstraintSet.BOTTOM, captionHeight)
        constraints.setGone(toolbarBinding.btnIncomingLanguage)
        constraints.setGone(toolbarBinding.inputLevelView)
        constraints.setGone(toolbarBinding.icInputLevelView)
        constraints.setGone(toolbarBinding.btnOutgoingLanguage)
        constraints.setGone(toolbarBinding.outputLevelView)
        constraints.setGone(toolbarBinding.icOutputLevelView)
        constraints.setGone(toolbarBinding.btnToggleMic)
        // btnSubtitles is only touched when subtitles are available, so an unavailable button is
        // never made visible or gone by this layout.
        if (isSubtitlesAvailable()) {
            constraints.setGone(binding.btnSubtitles)
        }
    }

    /**
     * Counterpart of applyActiveLayout for shown controls. It resets the page indicator margin to
     * 0 and leaves both incoming-video buttons for the caller to decide.
     */
    private fun applyInactiveLayout(constraints: ConstraintSet) {
        constraints.setVisible(binding.bgBottomPanel)
        constraints.setVisible(binding.bgTopPanel)
        constraints.setVisible(binding.btnFullscreen)
        constraints.setVisible(binding.btnMute)
        constraints.setMargin(binding.pageIndicator.id, ConstraintSet.BOTTOM, 0)
        constraints.setVisible(toolbarBinding.btnIncomingLanguage)
        constraints.setVisible(toolbarBinding.inputLevelView)
        constraints.setVisible(toolbarBinding.icInputLevelView)
        constraints.setVisible(toolbarBinding.btnOutgoingLanguage)
        constraints.setVisible(toolbarBinding.outputLevelView)
        constraints.setVisible(toolbarBinding.icOutputLevelView)
        constraints.setVisible(toolbarBinding.btnToggleMic)
        if (isSubtitlesAvailable()) {
            constraints.setVisible(binding.btnSubtitles)
        }
    }

    /**
     * Rebuilds the non-fullscreen arrangement from constraintsFullscreen, which is cloned from the
     * standard fragment_interpreter layout. After applying it, the method returns each widget to
     * its default state and gives the mic toggle a 28dp corner radius.
     */
    fun updateLayout() {
        constraintsFullscreen.apply {
            // With videos present, the list replaces the wave visualization and exactly one of the
            // enable or disable buttons is visible. Without videos, both buttons and the list are
            // gone.
            if (hasVideoItems()) {
                setVisible(binding.videoList)
                setGone(binding.waveVisualization)
                if (isIncomingVideoEnabled()) {
                    setGone(binding.btnEnableIncomingVideo)
                    setVisible(binding.btnDisableIncomingVideo)
                } else {
                    setVisible(binding.btnEnableIncomingVideo)
                    setGone(binding.btnDisableIncomingVideo)
                }
            } else {
                setGone(binding.videoList)
                setGone(binding.btnEnableIncomingVideo)
                setGone(binding.btnDisableIncomingVideo)
                setVisible(binding.waveVisualization)
            }
            setVisible(binding.pageIndicator)
            setVisible(binding.btnFullscreen)
            setVisible(binding.btnMute)
            if (isSubtitlesAvailable()) {
                setVisible(binding.btnSubtitles)
                if (isSubtitlesVisible()) {
                    setVisible(binding.tvSubtitles)
                    setVisible(binding.llCaptioning)
                    setVisible(binding.resizer)
                    setVisible(binding.subtitlesScroll)
                } else {
                    setGone(binding.tvSubtitles)
                    setGone(binding.llCaptioning)
                    setGone(binding.resizer)
                    setGone(binding.subtitlesScroll)
                }
            }
        }
        if (isSubtitlesAvailable()) {
            val padding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            // Default subtitle padding is an even 24dp on all sides, replacing the wider
            // fullscreen padding set by the orientation methods.
            binding.tvSubtitles.setPadding(padding, padding, padding, padding)
            binding.btnSubtitles.setDefaultState()
        }
        // The constraints must be applied before the visibility check below, so that
        // waveVisualization.visibility reflects this layout.
        constraintsFullscreen.applyTo(binding.root)

        binding.btnFullscreen.setDefaultState()
        binding.btnMute.setDefaultState()
        binding.btnDisableIncomingVideo.setDefaultState()
        binding.pageIndicator.switchToDefault()
        toolbarBinding.btnIncomingLanguage.setDefaultState()
        toolbarBinding.inputLevelView.setDefaultState()
        toolbarBinding.btnOutgoingLanguage.setDefaultState()
        toolbarBinding.outputLevelView.setDefaultState()
        toolbarBinding.icInputLevelView.switchToDefault()
        toolbarBinding.icOutputLevelView.switchToDefault()
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 28f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        toolbarBinding.btnToggleMic.setCornerRadius(radius)
        // The visualization is deactivated only when the applied constraints left it visible.
        if (binding.waveVisualization.visibility == View.VISIBLE) {
            binding.waveVisualization.setVisualizationActive(false)
        }
    }

    /**
     * Landscape fullscreen: the base visibility comes from the controls-hidden flag, then video,
     * page indicator and subtitle views are patched before a single applyTo. Subtitle text gets
     * wide side padding, 200dp horizontally and 128dp vertically, for example 550 px and 352 px at
     * a density of 2.75.
     */
    private fun applyLandscapeFullscreenLayout() {
        if (areControlsHidden()) {
            applyActiveLayout(constraintsLandscape)
            // When controls are hidden, only the enable-video button can stay visible, and only if
            // videos exist and incoming video is off. This lets the user turn video on without
            // revealing the controls.
            if (hasVideoItems()) {
                if (isIncomingVideoEnabled()) {
                    constraintsLandscape.setGone(binding.btnEnableIncomingVideo)
                } else {
                    constraintsLandscape.setVisible(binding.btnEnableIncomingVideo)
                }
            } else {
                constraintsLandscape.setGone(binding.btnEnableIncomingVideo)
            }
        } else {
            applyInactiveLayout(constraintsLandscape)
            if (hasVideoItems()) {
                if (isIncomingVideoEnabled()) {
                    constraintsLandscape.setVisible(binding.btnDisableIncomingVideo)
                    constraintsLandscape.setGone(binding.btnEnableIncomingVideo)
                } else {
                    constraintsLandscape.setGone(binding.btnDisableIncomingVideo)
                    constraintsLandscape.setVisible(binding.btnEnableIncomingVideo)
                }
            } else {
                constraintsLandscape.setGone(binding.btnDisableIncomingVideo)
                constraintsLandscape.setGone(binding.btnEnableIncomingVideo)
            }
        }
        val halfSubMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            128f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        val subMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            200f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        if (hasVideoItems()) {
            constraintsLandscape.setVisible(binding.videoList)
            constraintsLandscape.setVisible(binding.pageIndicator)
        } else {
            constraintsLandscape.setGone(binding.videoList)
            // INVISIBLE rather than GONE keeps the indicator's space in the layout while no videos
            // exist.
            constraintsLandscape.setInvisible(binding.pageIndicator)
        }
        if (isSubtitlesAvailable()) {
            binding.tvSubtitles.setPadding(subMargin, halfSubMargin, subMargin, halfSubMargin)
            if (isSubtitlesVisible()) {
                constraintsLandscape.setVisible(binding.tvSubtitles)
                constraintsLandscape.setVisible(binding.llCaptioning)
                constraintsLandscape.setVisible(binding.resizer)
                constraintsLandscape.setVisible(binding.subtitlesScroll)
            } else {
                constraintsLandscape.setGone(binding.tvSubtitles)
                constraintsLandscape.setGone(binding.llCaptioning)
                constraintsLandscape.setGone(binding.resizer)
                constraintsLandscape.setGone(binding.subtitlesScroll)
            }
        }
        constraintsLandscape.applyTo(binding.root)

        // Landscape uses a 16dp mic corner radius. Unlike the portrait path, the toolbar widgets
        // are not switched to their fullscreen states here.
        toolbarBinding.btnToggleMic.setCornerRadius(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        if (isSubtitlesAvailable()) {
            binding.btnSubtitles.setFullscreenState()
        }
    }

    /**
     * Portrait fullscreen follows the same order as the landscape path but uses narrower subtitle
     * side padding: 24dp horizontally and 128dp vertically. It then switches every toolbar and
     * overlay widget to its fullscreen state.
     */
    private fun applyPortraitFullscreenLayout() {
        if (areControlsHidden()) {
            applyActiveLayout(constraintsPortrait)
            if (hasVideoItems()) {
                if (isIncomingVideoEnabled()) {
                    constraintsPortrait.setGone(binding.btnEnableIncomingVideo)
                } else {
                    constraintsPortrait.setVisible(binding.btnEnableIncomingVideo)
                }
            } else {
                constraintsPortrait.setGone(binding.btnEnableIncomingVideo)
            }
        } else {
            applyInactiveLayout(constraintsPortrait)
            if (hasVideoItems()) {
                if (isIncomingVideoEnabled()) {
                    constraintsPortrait.setVisible(binding.btnDisableIncomingVideo)
                    constraintsPortrait.setGone(binding.btnEnableIncomingVideo)
                } else {
                    constraintsPortrait.setGone(binding.btnDisableIncomingVideo)
                    constraintsPortrait.setVisible(binding.btnEnableIncomingVideo)
                }
            } else {
                constraintsPortrait.setGone(binding.btnDisableIncomingVideo)
                constraintsPortrait.setGone(binding.btnEnableIncomingVideo)
            }
        }
        val halfSubMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            128f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        val subMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        if (hasVideoItems()) {
            constraintsPortrait.setVisible(binding.videoList)
            constraintsPortrait.setVisible(binding.pageIndicator)
        } else {
            constraintsPortrait.setGone(binding.videoList)
            constraintsPortrait.setInvisible(binding.pageIndicator)
        }
        if (isSubtitlesAvailable()) {
            binding.tvSubtitles.setPadding(subMargin, halfSubMargin, subMargin, halfSubMargin)
            if (isSubtitlesVisible()) {
                constraintsPortrait.setVisible(binding.tvSubtitles)
                constraintsPortrait.setVisible(binding.llCaptioning)
                constraintsPortrait.setVisible(binding.resizer)
                constraintsPortrait.setVisible(binding.subtitlesScroll)
            } else {
                constraintsPortrait.setGone(binding.tvSubtitles)
                constraintsPortrait.setGone(binding.llCaptioning)
                constraintsPortrait.setGone(binding.resizer)
                constraintsPortrait.setGone(binding.subtitlesScroll)
            }
        }
        // Applying the constraints first means the state changes below act on views whose
        // visibility already matches the new layout.
        constraintsPortrait.applyTo(binding.root)

        binding.btnFullscreen.setFullscreenState()
        binding.btnMute.setFullscreenState()
        binding.btnDisableIncomingVideo.setFullscreenState()
        binding.pageIndicator.switchToFullscreen()

        if (isSubtitlesAvailable()) {
            binding.btnSubtitles.setFullscreenState()
        }

        toolbarBinding.btnIncomingLanguage.setFullscreenState()
        toolbarBinding.inputLevelView.setFullscreenState()
        toolbarBinding.btnOutgoingLanguage.setFullscreenState()
        toolbarBinding.outputLevelView.setFullscreenState()
        toolbarBinding.icInputLevelView.switchToFullscreen()
        toolbarBinding.icOutputLevelView.switchToFullscreen()
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 28f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        toolbarBinding.btnToggleMic.setCornerRadius(radius)
    }

    /**
     * The message text is built inside the lambda handed to the dialog helper, so it is resolved
     * only when that helper invokes it. The blocked flag is set right away regardless.
     */
    fun blockOutgoingStreaming() {
        NotificationDialogs.showStreamBlockedNotificationDialog(fragment) {
            showMessage(fragment.getString(R.string.interpreter_stream_blocked_by_moderator))
        }
        setStreamBlocked(true)
    }

    fun unblockOutgoingStreaming() {
        NotificationDialogs.showStreamBlockedNotificationDialog(fragment) {
            showMessage(fragment.getString(R.string.interpreter_stream_unblocked_by_moderator))
        }
        setStreamBlocked(false)
    }

    /**
     * Requires an adapter to be set on videoList, otherwise the !! throws NullPointerException. An
     * empty adapter counts as no videos.
     */
    fun hasVideoItems(): Boolean =
        binding.videoList.adapter!!.itemCount != 0

    fun resetWaveVisualization() {
        binding.waveVisualization.reset()
        binding.waveVisualization.hide()
    }

    /**
     * Blocking disables the mic toggle and unblocking enables it again. showIdleState and
     * showStreamingState both reset this to false first.
     */
    fun setStreamBlocked(value: Boolean) {
        streamBlocked = value
        toolbarBinding.btnToggleMic.isEnabled = !value
    }

    fun hideSubtitlesButton() {
        onSubtitlesUnavailable(binding.btnSubtitles)
        binding.btnSubtitles.hide()
    }

    fun showSubtitlesButton() {
        // The current controls-hidden flag is passed along, so the base class can account for the
        // state the controls are in.
        onSubtitlesAvailable(binding.btnSubtitles, areControlsHidden())
        binding.btnSubtitles.show()
    }

    /**
     * Hands all caption-related views, together with the live video state, to the base class's
     * applyCaptioningLayout. It should be called again whenever the video items or the
     * incoming-video state change.
     */
    fun updateSubtitlesLayout() {
        applyCaptioningLayout(
            captioning = binding.llCaptioning,
            resizer = binding.resizer,
            scrollView = binding.subtitlesScroll,
            subtitles = binding.tvSubtitles,
            subtitleIcc = binding.subtitleCC,
            btnOpenVideo = binding.btnEnableIncomingVideo,
            btnCloseVideo = binding.btnDisableIncomingVideo,
            isVideoEnabled = isIncomingVideoEnabled(),
            hasVideos = hasVideoItems()
        )
    }

    fun resetSubtitlesLayout() {
        showSubtitles(
            binding.llCaptioning,
            binding.resizer,
            binding.subtitlesScroll,
            binding.tvSubtitles,
            binding.subtitleCC
        )
    }

    fun clearStreamBlocked() {
        setStreamBlocked(false)
    }

    /**
     * Idle state clears any block, restores the fullscreen and mute buttons, re-enables the mic
     * toggle, and collapses the subtitle panel while keeping its toggle button visible.
     */
    fun showIdleState() {
        setStreamBlocked(false)
        binding.btnFullscreen.show()
        binding.btnMute.show()

        // With videos present, the wave visualization is reset and hidden. Without videos, it
        // stays in place but inactive.
        if (hasVideoItems()) {
            showViews(
                binding.btnEnableIncomingVideo,
                binding.videoList
            )
            resetWaveVisualization()
        } else {
            hideViews(
                binding.btnEnableIncomingVideo,
                binding.videoList
            )
            binding.waveVisualization.setVisualizationActive(false)
        }

        toolbarBinding.btnToggleMic.resetView()
        toolbarBinding.btnToggleMic.setMicEnabled(true)

        if (isSubtitlesAvailable()) {
            binding.btnSubtitles.show()
            binding.tvSubtitles.hide()
            binding.llCaptioning.hide()
            binding.resizer.hide()
            binding.subtitlesScroll.hide()
        }
    }

    /**
     * Streaming state hides the video list, both video buttons and the fullscreen button, resets
     * the page indicator and activates the wave visualization. Available subtitles are forced to
     * Off and their views hidden.
     */
    fun showStreamingState(includeToolbar: IncludeToolbarBinding) {
        setStreamBlocked(false)
        toolbarBinding.btnToggleMic.setMicEnabled(false)

        hideAll(
            binding.videoList,
            binding.btnDisableIncomingVideo,
            binding.btnEnableIncomingVideo,
            binding.btnFullscreen
        )

        binding.pageIndicator.resetIndicator()
        binding.waveVisualization.setVisualizationActive(true)

        if (isSubtitlesAvailable()) {
            binding.btnSubtitles.setSubtitlesState(ButtonSubtitles.Subtitles.Off)
            binding.btnSubtitles.setDefaultState()

            binding.run {
                hideSubtitlesViews(
                    btnSubtitles,
                    tvSubtitles,
                    subtitlesScroll,
                    llCaptioning,
                    resizer
                )
            }
        }
    }

    fun showEnableVideoButton() {
        binding.btnEnableIncomingVideo.show()
        binding.btnDisableIncomingVideo.hide()
    }

    /**
     * Entry point from the base class. Orientation is checked on every call, so after a rotation
     * it must be called again to switch sets.
     */
    override fun applyLayout() {
        if (isLandscape()) {
            applyLandscapeFullscreenLayout()
        } else {
            applyPortraitFullscreenLayout()
        }
    }

    /**
     * The disable button is shown only while the controls are visible. With hidden controls, both
     * video buttons end up gone.
     */
    fun hideEnableVideoButton() {
        binding.btnEnableIncomingVideo.hide()
        binding.btnDisableIncomingVideo.visibility = if (!areControlsHidden()) View.VISIBLE else View.GONE
    }

    /**
     * Refreshes video-related visibility without touching ConstraintSets. The enable and disable
     * buttons are only updated while the controls are shown, and there each requires at least one
     * video item.
     */
    fun updateVideoControls() {
        val controlsHidden = areControlsHidden()

        if (!controlsHidden) {
            binding.btnEnableIncomingVideo.visibility =
                if (!isIncomingVideoEnabled() && hasVideoItems()) View.VISIBLE else View.GONE

            binding.btnDisableIncomingVideo.visibility =
                if (isIncomingVideoEnabled() && hasVideoItems()) View.VISIBLE else View.GONE

            binding.btnFullscreen.show()

            if (isSubtitlesAvailable()) {
                binding.btnSubtitles.show()
                // Subtitle views are only shown here, never hidden, so collapsed subtitles stay
                // collapsed.
                if (isSubtitlesVisible()) {
                    binding.tvSubtitles.show()
                    binding.subtitlesScroll.show()
                    binding.llCaptioning.show()
                    binding.resizer.show()
                }
            }
        }

        binding.videoList.visibility = if (hasVideoItems()) View.VISIBLE else View.GONE

        // The list's visibility and the wave visualization are updated even when the controls are
        // hidden.
        if (hasVideoItems()) {
            binding.videoList.show()
            resetWaveVisualization()
        } else {
            binding.videoList.hide()
            binding.waveVisualization.setVisualizationActive(false)
        }
    }

    /**
     * The wave visualization is always reset and hidden first. When visible is true, the enable
     * button follows the incoming-video flag even with the controls hidden, while the disable,
     * fullscreen and mute buttons only appear when the controls are shown.
     */
    fun updateVideoVisibility(visible: Boolean) {
        resetWaveVisualization()

        if (visible) {
            binding.btnEnableIncomingVideo.visibility =
                if (!isIncomingVideoEnabled()) View.VISIBLE else View.GONE

            if (!areControlsHidden()) {
                binding.btnDisableIncomingVideo.visibility =
                    if (isIncomingVideoEnabled()) View.VISIBLE else View.GONE
                binding.btnFullscreen.show()
                binding.btnMute.show()
            }
        }

        // The page indicator and video list are shown whatever visible is.
        showViews(binding.pageIndicator, binding.videoList)

        if (isSubtitlesAvailable() && isSubtitlesVisible()) {
            binding.tvSubtitles.show()
            binding.subtitlesScroll.show()
            binding.llCaptioning.show()
            binding.resizer.show()
        }
    }

    /**
     * Only the event's data payload is forwarded to the fragment.
     */
    fun handleEvent(event: ClassroomEvents.ClassroomEvent) {
        fragment.handleEvent(event.data)
    }

    /**
     * These three queries read live fragment state on every call, so layout decisions always use
     * the current values.
     */
    fun areControlsHidden(): Boolean = fragment.areControlsHidden()

    fun isTransitioning(): Boolean = fragment.isTransitioning()

    fun isIncomingVideoEnabled(): Boolean = fragment.isIncomingVideoEnabled()

    /**
     * Both language codes are placed into the localized message in incoming-then-outgoing order.
     */
    fun onLanguagesChanged(incomingLanguageCode: String, outgoingLanguageCode: String) {
        NotificationDialogs.showLanguagesChangedNotificationDialog(fragment) {
            showMessage(
                fragment.getString(
                    R.string.interpreter_languages_changed_by_moderator,
                    incomingLanguageCode,
                    outgoingLanguageCode
                )
            )
        }
    }

    /**
     * Unlike blocking, a mute change from outside only shows the dialog and message. It does not
     * change streamBlocked or the mic toggle's enabled state.
     */
    fun onMicMutedFromOutside() {
        NotificationDialogs.showMuteStateChangedNotificationDialog(fragment) {
            showMessage(fragment.getString(R.string.interpreter_muted_by_moderator))
        }
    }

    fun onMicUnmutedFromOutside() {
        NotificationDialogs.showMuteStateChangedNotificationDialog(fragment) {
            showMessage(fragment.getString(R.string.interpreter_unmuted_by_moderator))
        }
    }
}
