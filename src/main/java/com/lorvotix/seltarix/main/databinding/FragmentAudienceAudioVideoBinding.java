/*
 * Maps the sixteen views of the audio+video audience layout to typed fields, from the level meter
 * and avatar through the caption widgets and controls to the video pager and its indicator.
 * inflate builds the tree and passes its root to bind, and bind can also take a root inflated
 * elsewhere. bind checks the views one by one in the order of the fields. It returns a binding
 * only when all sixteen are present; otherwise it throws, naming the first absent id.
 */
package com.lorvotix.seltarix.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.lorvotix.seltarix.main.ui.CustomCircleIndicator;
import com.lorvotix.seltarix.main.ui.LevelView;
import com.lorvotix.seltarix.main.ui.WaveVisualization;
import com.lorvotix.seltarix.main.ui.buttons.ButtonDisableVideo;
import com.lorvotix.seltarix.main.ui.buttons.ButtonFullscreenMode;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.lorvotix.seltarix.main.ui.views.CompactButtonView;
import com.lorvotix.seltarix.main.ui.views.NetworkQualityButton;
import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_audience_audio_video (the audio+video audience screen), as the
 * view binding generator writes it.
 */
public final class FragmentAudienceAudioVideoBinding implements ViewBinding {
    /**
     * The top ConstraintLayout; getRoot returns it with that narrower type instead of a plain
     * View, which Java's covariant return types allow.
     */
    private final ConstraintLayout rootView;
    public final LevelView audioLevelView;
    public final ImageView avatarImage;
    public final TextView captionLanguageLabel;
    public final CaptioningWidget captioningWidget;
    public final FrameLayout captionsContainer;
    public final LinearLayout controlsContainer;
    public final ButtonDisableVideo disableVideoButton;
    public final ImageView eventLogo;
    public final ButtonFullscreenMode fullscreenButton;
    public final CustomCircleIndicator indicator;
    public final CompactButtonView languageButton;
    public final ButtonMute muteButton;
    public final NetworkQualityButton networkQualityButton;
    public final LinearLayout toolbarView;
    public final ViewPager2 videoPager;
    public final WaveVisualization waveVisualization;

    /**
     * Private: the one caller is bind, which calls it only after every lookup came back non-null,
     * so no public field of a binding is null.
     */
    private FragmentAudienceAudioVideoBinding(ConstraintLayout rootView, LevelView audioLevelView, ImageView avatarImage, TextView captionLanguageLabel, CaptioningWidget captioningWidget, FrameLayout captionsContainer, LinearLayout controlsContainer, ButtonDisableVideo disableVideoButton, ImageView eventLogo, ButtonFullscreenMode fullscreenButton, CustomCircleIndicator indicator, CompactButtonView languageButton, ButtonMute muteButton, NetworkQualityButton networkQualityButton, LinearLayout toolbarView, ViewPager2 videoPager, WaveVisualization waveVisualization) {
        this.rootView = rootView;
        this.audioLevelView = audioLevelView;
        this.avatarImage = avatarImage;
        this.captionLanguageLabel = captionLanguageLabel;
        this.captioningWidget = captioningWidget;
        this.captionsContainer = captionsContainer;
        this.controlsContainer = controlsContainer;
        this.disableVideoButton = disableVideoButton;
        this.eventLogo = eventLogo;
        this.fullscreenButton = fullscreenButton;
        this.indicator = indicator;
        this.languageButton = languageButton;
        this.muteButton = muteButton;
        this.networkQualityButton = networkQualityButton;
        this.toolbarView = toolbarView;
        this.videoPager = videoPager;
        this.waveVisualization = waveVisualization;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root is neither attached nor given layout params derived
     * from a parent.
     */
    public static FragmentAudienceAudioVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAudienceAudioVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build the root's layout params from it; attaching is
        // left to the explicit addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_audience_audio_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order decides which absence is reported: with both eventLogo and toolbarView absent,
     * the break happens at eventLogo, the eighth lookup, and toolbarView is never searched.
     */
    public static FragmentAudienceAudioVideoBinding bind(View rootView) {
        int id;
        // The labeled block turns every null check into a jump to the throw below; id is assigned
        // before each search, so it always names the view that failed.
        missingId: {
            id = R.id.audioLevelView;
            // The first lookup; if rootView is not a ViewGroup, findChildViewById returns null,
            // and audioLevelView is the id reported.
            LevelView audioLevelView = ViewBindings.findChildViewById(rootView, id);
            if (audioLevelView == null) break missingId;
            id = R.id.avatarImage;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) break missingId;
            id = R.id.captionLanguageLabel;
            TextView captionLanguageLabel = ViewBindings.findChildViewById(rootView, id);
            if (captionLanguageLabel == null) break missingId;
            id = R.id.captioningWidget;
            CaptioningWidget captioningWidget = ViewBindings.findChildViewById(rootView, id);
            if (captioningWidget == null) break missingId;
            id = R.id.captionsContainer;
            FrameLayout captionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (captionsContainer == null) break missingId;
            id = R.id.controlsContainer;
            LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
            if (controlsContainer == null) break missingId;
            id = R.id.disableVideoButton;
            ButtonDisableVideo disableVideoButton = ViewBindings.findChildViewById(rootView, id);
            if (disableVideoButton == null) break missingId;
            id = R.id.eventLogo;
            ImageView eventLogo = ViewBindings.findChildViewById(rootView, id);
            if (eventLogo == null) break missingId;
            id = R.id.fullscreenButton;
            ButtonFullscreenMode fullscreenButton = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenButton == null) break missingId;
            id = R.id.indicator;
            CustomCircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) break missingId;
            id = R.id.languageButton;
            CompactButtonView languageButton = ViewBindings.findChildViewById(rootView, id);
            if (languageButton == null) break missingId;
            id = R.id.muteButton;
            ButtonMute muteButton = ViewBindings.findChildViewById(rootView, id);
            if (muteButton == null) break missingId;
            id = R.id.networkQualityButton;
            NetworkQualityButton networkQualityButton = ViewBindings.findChildViewById(rootView, id);
            if (networkQualityButton == null) break missingId;
            id = R.id.toolbarView;
            LinearLayout toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) break missingId;
            id = R.id.videoPager;
            // Found by id like the others; findChildViewById searches the root's children and
            // their subtrees, not the root itself.
            ViewPager2 videoPager = ViewBindings.findChildViewById(rootView, id);
            if (videoPager == null) break missingId;
            id = R.id.waveVisualization;
            WaveVisualization waveVisualization = ViewBindings.findChildViewById(rootView, id);
            if (waveVisualization == null) break missingId;
            // Reached only after all sixteen lookups succeed; the cast throws ClassCastException
            // if the inflated root is not a ConstraintLayout.
            return new FragmentAudienceAudioVideoBinding((ConstraintLayout) rootView, audioLevelView, avatarImage, captionLanguageLabel, captioningWidget, captionsContainer, controlsContainer, disableVideoButton, eventLogo, fullscreenButton, indicator, languageButton, muteButton, networkQualityButton, toolbarView, videoPager, waveVisualization);
        }
        // Resolves the failing numeric id to its package:id/name string for a readable message;
        // the method throws a NullPointerException rather than returning null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
