/*
 * Keeps the speaker screen's view state, namely content mode, classroom and host availability,
 * outgoing streaming mode and a suspended flag, and turns it into view visibility through
 * inherited constraint sets loaded from three layouts. updateLayout picks the landscape or
 * portrait set, fills it through applyOutgoingConstraints or applyWatchConstraints, applies it to
 * the constraint layout and then refreshes button looks. Both fill methods start from either
 * applyStreamConstraints, which hides the stream controls while controls are hidden, or
 * clearStreamConstraints, which restores them, and then override single views, so their call order
 * decides which setting wins. The state setters update button flags directly and finish by
 * recomputing the outgoing video button's visibility.
 */
package com.lorvotix.seltarix.main.roles.speaker;

import app.ItemAdapter;
import app.core.LayoutConstraints;
import app.core.MainViewBinding;
import app.MathUtils;
import app.core.RangeUtils;
import app.SpeakerLayoutBinding;
import app.core.SubtitlesViewState;
import app.ViewUtils;
import app.core.WindowInsetsHandler;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.ui.ShapedImageView;
import com.lorvotix.seltarix.main.ui.buttons.ButtonDisableVideo;
import com.lorvotix.seltarix.main.ui.buttons.ButtonFullscreenMode;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.lorvotix.seltarix.subtitles.WidgetThemableLayout;

import kotlin.NoWhenBranchMatchedException;

public final class SpeakerViewStateDelegate extends SubtitlesViewState {
    /**
     * Second binding holding the primary and secondary controls, the stream button and the
     * raise-hand button; its views are changed both directly and through the constraint sets.
     */
    public final SpeakerLayoutBinding controls;
    /**
     * While true, the stream button is disabled and the outgoing video button is hidden.
     */
    public boolean suspended;
    /**
     * Set to HostConnected or AwaitingHost by the constructor and by HostAvailabilityController;
     * it is only consulted together with isClassroomAvailable.
     */
    public SpeakerViewStateDelegate$ClassroomAvailability hostAvailability;
    /**
     * Any value other than Unavailable makes isClassroomAvailable true; it starts as Unavailable
     * until markClassroomAvailable runs.
     */
    public SpeakerViewStateDelegate$ClassroomAvailability classroomAvailability;

    public final FragmentSpeaker speaker;
    public final MainViewBinding binding;
    /**
     * Starts as Stream; updateLayout maps ordinal 0 to the outgoing fill and ordinal 1 to the
     * watch fill, and throws for any other ordinal.
     */
    public SpeakerViewStateDelegate$ContentMode contentMode;

    /**
     * Stays Unknown until setOutgoingMode or setOutgoingStreamingMode names a mode; resetOutgoing
     * returns it to Unknown.
     */
    public SpeakerViewStateDelegate$OutgoingStreamingMode streamingMode;

    public SpeakerViewStateDelegate(FragmentSpeaker speaker, MainViewBinding binding, SpeakerLayoutBinding controls) {
        this.speaker = speaker;
        this.binding = binding;
        this.controls = controls;
        contentMode = SpeakerViewStateDelegate$ContentMode.Stream;
        classroomAvailability = SpeakerViewStateDelegate$ClassroomAvailability.Unavailable;
        hostAvailability = SpeakerViewStateDelegate$ClassroomAvailability.AwaitingHost;
        streamingMode = SpeakerViewStateDelegate$OutgoingStreamingMode.Unknown;
        // requireContext needs the fragment to be attached to a context, so the delegate must be
        // built after attachment; all three sets are loaded before any update reads them.
        constraintsMain.load(speaker.requireContext(), R.layout.fragment_speaker);
        constraintsPortrait.load(speaker.requireContext(), R.layout.fragment_speaker_fullscreen_portrait);
        constraintsLandscape.load(speaker.requireContext(), R.layout.fragment_speaker_fullscreen_landscape);
        // classroomAvailability was just set to Unavailable, so this test holds at construction
        // and the stream message and raise-hand button start hidden.
        if (!isClassroomAvailable() || hostAvailability != SpeakerViewStateDelegate$ClassroomAvailability.HostConnected) {
            hideSubtitleControls(binding.streamMessage);
            hideSubtitleControls(controls.btnRaiseHand);
        }

        binding.overlayContainer.setOnApplyWindowInsetsListener(new WindowInsetsHandler(this, 2));
    }

    public final void updateStreamButtonVisibility(MainViewBinding viewBinding) {
        // While the classroom waits for a known streaming mode the button stays hidden.
        boolean modeUnknown = isClassroomAvailable() && streamingMode == SpeakerViewStateDelegate$OutgoingStreamingMode.Unknown;
        // 8 is View.GONE and 0 is View.VISIBLE. For example, with the classroom unavailable, mode
        // Unknown, outgoing video off, not suspended and content mode Stream, modeUnknown is false
        // and the button is shown; turning on outgoing video then hides it.
        viewBinding.btnEnableOutgoingVideo.setVisibility(modeUnknown || speaker.isOutgoingVideoEnabled() || suspended || contentMode != SpeakerViewStateDelegate$ContentMode.Stream ? 8 : 0);
    }

    public final void setOutgoingMode(boolean withVideo) {
        // Never yields Unknown, so this always leaves the stream button enabled and active.
        SpeakerViewStateDelegate$OutgoingStreamingMode mode = withVideo ? SpeakerViewStateDelegate$OutgoingStreamingMode.AudioAndVideo : SpeakerViewStateDelegate$OutgoingStreamingMode.Audio;
        this.setOutgoingStreamingMode(mode);
    }

    public final void applyOutgoingConstraints(LayoutConstraints constraints) {
        // With controls hidden, the common stream controls are hidden; otherwise they are restored
        // and the outgoing camera controls follow isOutgoingVideoEnabled.
        boolean controlsHidden = speaker.isControlsHidden();
        MainViewBinding viewBinding = binding;
        if (controlsHidden) {
            applyStreamConstraints(constraints);
        } else {
            clearStreamConstraints(constraints);
            if (speaker.isOutgoingVideoEnabled()) {
                showView(constraints, viewBinding.disableOutgoingVideoButton);
                showView(constraints, viewBinding.switchCameraButton);
                showView(constraints, viewBinding.statusText);
                // This hide runs after clearStreamConstraints, which shows the subtitles button in
                // fullscreen, so with outgoing video on the button stays hidden even in
                // fullscreen.
                hideView(constraints, viewBinding.subtitlesButton);
            } else {
                hideView(constraints, viewBinding.disableOutgoingVideoButton);
                hideView(constraints, viewBinding.switchCameraButton);
                hideView(constraints, viewBinding.statusText);
            }
        }

        // These steps run in both branches: stream mode never shows the language list or the
        // incoming video buttons, and the page indicator is made invisible.
        hideView(constraints, viewBinding.languageList);
        hideView(constraints, viewBinding.btnEnableIncomingVideo);
        hideView(constraints, viewBinding.btnDisableIncomingVideo);
        showView(constraints, viewBinding.divider);
        makeInvisible(constraints, viewBinding.pageIndicator);
        viewBinding.switchCameraButton.updateAppearance();
        viewBinding.disableOutgoingVideoButton.updateAppearance();
    }

    public final void applyWatchConstraints(LayoutConstraints constraints) {
        boolean controlsHidden = speaker.isControlsHidden();
        MainViewBinding viewBinding = binding;
        // With controls hidden, only the enable-incoming button can appear, and only when
        // languages exist and incoming video is off. With controls shown, exactly one of the
        // enable and disable buttons appears when languages exist, and neither appears when the
        // list is empty.
        if (controlsHidden) {
            applyStreamConstraints(constraints);
            if (this.hasLanguages()) {
                if (speaker.isIncomingVideoEnabled()) {
                    hideView(constraints, viewBinding.btnEnableIncomingVideo);
                } else {
                    showView(constraints, viewBinding.btnEnableIncomingVideo);
                }
            } else {
                hideView(constraints, viewBinding.btnEnableIncomingVideo);
            }
        } else {
            clearStreamConstraints(constraints);
            if (this.hasLanguages()) {
                if (speaker.isIncomingVideoEnabled()) {
                    showView(constraints, viewBinding.btnDisableIncomingVideo);
                    hideView(constraints, viewBinding.btnEnableIncomingVideo);
                } else {
                    hideView(constraints, viewBinding.btnDisableIncomingVideo);
                    showView(constraints, viewBinding.btnEnableIncomingVideo);
                }
            } else {
                hideView(constraints, viewBinding.btnDisableIncomingVideo);
                hideView(constraints, viewBinding.btnEnableIncomingVideo);
            }
        }

        ShapedImageView outgoingVideoButton = viewBinding.btnEnableOutgoingVideo;
        View captioningDivider = viewBinding.captioningDivider;
        WidgetThemableLayout captioningLayout = viewBinding.llCaptioning;
        CaptioningWidget captioning = viewBinding.subtitlesScroll;
        // Watch mode hides all outgoing video controls whatever the controls state.
        hideView(constraints, outgoingVideoButton);
        hideView(constraints, viewBinding.disableOutgoingVideoButton);
        hideView(constraints, viewBinding.switchCameraButton);
        hideView(constraints, viewBinding.statusText);
        hideView(constraints, viewBinding.divider);
        showView(constraints, viewBinding.languageList);
        showView(constraints, viewBinding.pageIndicator);
        // Caption padding and visibility are set only in fullscreen; outside it the captioning
        // views keep whatever state the constraint set already had.
        if (isFullscreen()) {
            if (speaker.isTablet()) {
                float paddingDp = 24;
                int verticalPadding = RangeUtils.toPixels(1, paddingDp);
                int horizontalPadding;
                if (isLandscape()) {
                    horizontalPadding = RangeUtils.toPixels(1, paddingDp);
                } else {
                    horizontalPadding = RangeUtils.toPixels(1, paddingDp);
                }

                captioning.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            } else {
                // applyDimension with unit 1 converts 24 dp to pixels; on a display with density
                // 2.0 that gives 48, rounded to an int.
                int padding = MathUtils.roundToInt(TypedValue.applyDimension(1, 24, Resources.getSystem().getDisplayMetrics()));
                captioning.setPadding(padding, padding, padding, padding);
            }

            // captioningShown, inherited from SubtitlesViewState, decides whether the captions,
            // their layout and their divider are shown or hidden together.
            if (captioningShown) {
                showView(constraints, captioning);
                showView(constraints, captioning);
                showView(constraints, captioningLayout);
                showView(constraints, captioningDivider);
            } else {
                hideView(constraints, captioning);
                hideView(constraints, captioning);
                hideView(constraints, captioningLayout);
                hideView(constraints, captioningDivider);
            }
        }

    }

    public final void clearStreamConstraints(LayoutConstraints constraints) {
        MainViewBinding viewBinding = binding;
        showView(constraints, viewBinding.videoContainer);
        showView(constraints, viewBinding.overlayContainer);
        showView(constraints, viewBinding.fullscreenButton);
        showView(constraints, viewBinding.muteButton);
        // Resets the page indicator's margin on side 4 to 0, undoing the bottomMargin that
        // applyStreamConstraints puts there.
        constraints.setMargin(viewBinding.pageIndicator.getId(), 4, 0);
        SpeakerLayoutBinding controlsBinding = controls;
        showView(constraints, controlsBinding.primaryButton);
        showView(constraints, controlsBinding.primaryLabel);
        showView(constraints, controlsBinding.primaryIcon);
        showView(constraints, controlsBinding.secondaryButton);
        showView(constraints, controlsBinding.secondaryLabel);
        showView(constraints, controlsBinding.secondaryIcon);
        showView(constraints, controlsBinding.streamButton);
        // The raise-hand button is shown only for an available classroom with a connected host;
        // otherwise its visibility in the set is left untouched.
        if (isClassroomAvailable() && hostAvailability == SpeakerViewStateDelegate$ClassroomAvailability.HostConnected) {
            showView(constraints, controlsBinding.btnRaiseHand);
        }

        // The subtitles button comes back only in fullscreen; applyStreamConstraints always hides
        // it.
        if (isFullscreen()) {
            showView(constraints, viewBinding.subtitlesButton);
        }

    }

    public final void applyStreamConstraints(LayoutConstraints constraints) {
        MainViewBinding viewBinding = binding;
        hideView(constraints, viewBinding.videoContainer);
        hideView(constraints, viewBinding.overlayContainer);
        hideView(constraints, viewBinding.fullscreenButton);
        hideView(constraints, viewBinding.muteButton);
        hideView(constraints, viewBinding.btnDisableIncomingVideo);
        hideView(constraints, viewBinding.disableOutgoingVideoButton);
        hideView(constraints, viewBinding.switchCameraButton);
        hideView(constraints, viewBinding.statusText);
        constraints.setMargin(viewBinding.pageIndicator.getId(), 4, bottomMargin);
        SpeakerLayoutBinding controlsBinding = controls;
        hideView(constraints, controlsBinding.primaryButton);
        hideView(constraints, controlsBinding.primaryLabel);
        hideView(constraints, controlsBinding.primaryIcon);
        hideView(constraints, controlsBinding.secondaryButton);
        hideView(constraints, controlsBinding.secondaryLabel);
        hideView(constraints, controlsBinding.secondaryIcon);
        hideView(constraints, controlsBinding.streamButton);
        // When the classroom is unavailable, markClassroomUnavailable has already hidden the
        // raise-hand button in both the portrait and landscape sets.
        if (isClassroomAvailable()) {
            hideView(constraints, controlsBinding.btnRaiseHand);
        }

        hideView(constraints, viewBinding.subtitlesButton);
    }

    public final void updateLayout() {
        boolean landscape = isLandscape();
        MainViewBinding viewBinding = binding;
        SpeakerLayoutBinding controlsBinding = controls;
        // Landscape fills and applies the landscape set, then uses a 16 dp corner radius; portrait
        // below uses 28 dp and also refreshes the fullscreen, mute, subtitles and control buttons.
        // At density 3.0 that is 48 versus 84 pixels.
        if (landscape) {
            int ordinal = contentMode.ordinal();
            LayoutConstraints constraints = constraintsLandscape;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }

                applyWatchConstraints(constraints);
            } else {
                applyOutgoingConstraints(constraints);
            }

            // The set is applied only after the fill method finishes, so every show and hide above
            // reaches the layout at once.
            constraints.applyTo(viewBinding.constraintLayout);
            ShapedImageView streamButton = controlsBinding.streamButton;
            float radiusDp = 16;
            streamButton.setCornerRadius(MathUtils.roundToInt(TypedValue.applyDimension(1, radiusDp, Resources.getSystem().getDisplayMetrics())));
            if (isClassroomAvailable()) {
                controlsBinding.btnRaiseHand.setCornerRadius(MathUtils.roundToInt(TypedValue.applyDimension(1, radiusDp, Resources.getSystem().getDisplayMetrics())));
            }

            // Runs after applyTo, so the outgoing video button's visibility is decided from
            // current state once the set has been applied.
            this.updateStreamButtonVisibility(viewBinding);
            return;
        }

        int ordinal = contentMode.ordinal();
        LayoutConstraints constraints = constraintsPortrait;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }

            applyWatchConstraints(constraints);
        } else {
            applyOutgoingConstraints(constraints);
        }

        constraints.applyTo(viewBinding.constraintLayout);
        ButtonFullscreenMode fullscreenButton = viewBinding.fullscreenButton;
        ButtonSubtitles subtitlesButton = viewBinding.subtitlesButton;
        fullscreenButton.updateAppearance();
        viewBinding.muteButton.updateAppearance();
        if (isFullscreen()) {
            subtitlesButton.updateAppearance();
        } else {
            // Outside fullscreen, the subtitles button is hidden directly after applyTo rather
            // than through the constraint set.
            subtitlesButton.setVisibility(8);
        }

        viewBinding.pageIndicator.refresh();
        viewBinding.btnDisableIncomingVideo.updateAppearance();
        controlsBinding.primaryButton.applyCompactMode();
        controlsBinding.primaryLabel.collapse();
        controlsBinding.secondaryButton.applyCompactMode();
        controlsBinding.secondaryLabel.collapse();
        controlsBinding.primaryIcon.updateAppearance();
        controlsBinding.secondaryIcon.updateAppearance();
        ShapedImageView streamButton = controlsBinding.streamButton;
        float radiusDp = 28;
        streamButton.setCornerRadius(MathUtils.roundToInt(TypedValue.applyDimension(1, radiusDp, Resources.getSystem().getDisplayMetrics())));
        if (isClassroomAvailable()) {
            controlsBinding.btnRaiseHand.setCornerRadius(MathUtils.roundToInt(TypedValue.applyDimension(1, radiusDp, Resources.getSystem().getDisplayMetrics())));
        }

        this.updateStreamButtonVisibility(viewBinding);
    }

    public final boolean hasLanguages() {
        ItemAdapter adapter = binding.languageList.getAdapter();
        // The list must already have an adapter; the result is true once the adapter holds at
        // least one item.
        return !(adapter.getItemCount() == 0);
    }

    public final boolean isFullscreen() {
        // Fullscreen here means captioning is enabled on the view model and subtitles are
        // available, as SubtitlesViewState reports.
        return speaker.getViewModel().captioningEnabled && isSubtitlesAvailable();
    }

    public final void refreshWatchLayout() {
        // captioningShown is cleared in every mode, before the Watch check.
        captioningShown = false;
        if (contentMode == SpeakerViewStateDelegate$ContentMode.Watch) {
            MainViewBinding viewBinding = binding;
            WidgetThemableLayout captioningLayout = viewBinding.llCaptioning;
            View captioningDivider = viewBinding.captioningDivider;
            CaptioningWidget captioning = viewBinding.subtitlesScroll;
            CaptioningWidget scrollView = viewBinding.subtitlesScroll;
            LinearLayout linearLayout = viewBinding.subtitleCC;
            ShapedImageView enableVideoButton = viewBinding.btnEnableIncomingVideo;
            ButtonDisableVideo disableVideoButton = viewBinding.btnDisableIncomingVideo;
            // subtitlesScroll is passed twice, as both the captioning view and the scroll view
            // that the inherited applyLayout expects.
            this.applyLayout(captioningLayout, captioningDivider, captioning, scrollView, linearLayout, enableVideoButton, disableVideoButton, speaker.isIncomingVideoEnabled(), hasLanguages());
        }

    }

    public final boolean isClassroomAvailable() {
        return classroomAvailability != SpeakerViewStateDelegate$ClassroomAvailability.Unavailable;
    }

    public final void resetOutgoing() {
        // Does nothing for an unavailable classroom. Otherwise the raise-hand button is reset and
        // the mode returns to Unknown, which disables the stream button and hides the outgoing
        // video button.
        if (!isClassroomAvailable()) {
            return;
        }
        controls.btnRaiseHand.reset();
        setOutgoingStreamingMode(SpeakerViewStateDelegate$OutgoingStreamingMode.Unknown);
    }

    public final void hideSubtitleHint() {
        MainViewBinding viewBinding = binding;

        // Stops the wave animation, then hides the view with View.GONE.
        viewBinding.waveView.stop();
        viewBinding.waveView.setVisibility(8);
    }

    public final void markClassroomAvailable() {
        // Only the flag changes and no view is shown here; the raise-hand button appears through
        // clearStreamConstraints only once hostAvailability is also HostConnected.
        classroomAvailability = SpeakerViewStateDelegate$ClassroomAvailability.Available;
    }

    public final void markClassroomUnavailable() {
        classroomAvailability = SpeakerViewStateDelegate$ClassroomAvailability.Unavailable;
        hideSubtitleControls(binding.streamMessage);
        hideSubtitleControls(controls.btnRaiseHand);
        // Hiding the button in both orientation sets keeps it hidden on the next updateLayout,
        // whichever orientation is active.
        hideView(constraintsPortrait, controls.btnRaiseHand);
        hideView(constraintsLandscape, controls.btnRaiseHand);
    }

    public final void setOutgoingStreamingMode(SpeakerViewStateDelegate$OutgoingStreamingMode streamingMode) {
        this.streamingMode = streamingMode;
        SpeakerLayoutBinding controlsBinding = controls;
        View streamButton = controlsBinding.streamButton;
        SpeakerViewStateDelegate$OutgoingStreamingMode unknown = SpeakerViewStateDelegate$OutgoingStreamingMode.Unknown;
        // The button is enabled and active exactly when the mode is known; its visibility is then
        // recomputed from the new mode.
        streamButton.setEnabled(streamingMode != unknown);
        ViewUtils.setActive(controlsBinding.streamButton, streamingMode != unknown);
        this.updateStreamButtonVisibility(binding);
    }

    public final void setSuspended(boolean isSuspended) {
        suspended = isSuspended;
        SpeakerLayoutBinding controlsBinding = controls;
        // This method and setOutgoingStreamingMode both write the stream button's enabled flag, so
        // the later of the two calls decides it.
        controlsBinding.streamButton.setEnabled(!isSuspended);
        if (isClassroomAvailable()) {
            // The raise-hand button is reset on entering and on leaving suspension, but only for
            // an available classroom.
            controlsBinding.btnRaiseHand.reset();
        }

        this.updateStreamButtonVisibility(binding);
    }

}
