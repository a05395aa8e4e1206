/*
 * Binds the six views of the audio-only audience layout to typed fields once, so the screen reads
 * them without repeated lookups. A caller can inflate the layout, which creates the view tree and
 * then calls bind. A caller can also hand bind a root that was inflated elsewhere. bind looks up
 * each required view in a fixed order and stops at the first absent one, naming it in the thrown
 * exception. The object is built only when all six views are found.
 */
package com.lorvotix.seltarix.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvotix.seltarix.main.ui.LevelView;
import com.lorvotix.seltarix.main.ui.WaveVisualization;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles;
import com.lorvotix.seltarix.main.ui.views.CompactButtonView;
import com.lorvotix.seltarix.main.ui.views.NetworkQualityButton;
import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_audience_audio (the audio-only audience screen), as the view
 * binding generator writes it.
 */
public final class FragmentAudienceAudioBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot as the layout's top ConstraintLayout; the public fields
     * are views found beneath it.
     */
    private final ConstraintLayout rootView;
    public final LevelView audioLevelView;
    public final ButtonSubtitles captionsButton;
    public final WaveVisualization flatView;
    public final CompactButtonView languageButton;
    public final ButtonMute muteButton;
    public final NetworkQualityButton networkQualityIndicator;

    /**
     * Private, so instances come only from bind, which passes it only non-null views.
     */
    private FragmentAudienceAudioBinding(ConstraintLayout rootView, LevelView audioLevelView,
            ButtonSubtitles captionsButton, WaveVisualization flatView, CompactButtonView languageButton,
            ButtonMute muteButton, NetworkQualityButton networkQualityIndicator) {
        this.rootView = rootView;
        this.audioLevelView = audioLevelView;
        this.captionsButton = captionsButton;
        this.flatView = flatView;
        this.languageButton = languageButton;
        this.muteButton = muteButton;
        this.networkQualityIndicator = networkQualityIndicator;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand with no parent: the root is returned detached and gets no layout params from a
     * parent.
     */
    public static FragmentAudienceAudioBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAudienceAudioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false lets the parent shape the root's layout
        // params, while the attach itself is left to the lines below; attachToParent true needs a
        // non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_audience_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAudienceAudioBinding bind(View rootView) {
        int id;
        // Each lookup writes id first, so when a break leaves the block id still holds the view
        // that was not found; for example, with audioLevelView present and captionsButton absent,
        // the exception names captionsButton's id.
        missingId: {
            id = R.id.audioLevelView;
            LevelView audioLevelView = ViewBindings.findChildViewById(rootView, id);
            if (audioLevelView == null) break missingId;
            id = R.id.captionsButton;
            ButtonSubtitles captionsButton = ViewBindings.findChildViewById(rootView, id);
            if (captionsButton == null) break missingId;
            id = R.id.flatView;
            WaveVisualization flatView = ViewBindings.findChildViewById(rootView, id);
            if (flatView == null) break missingId;
            id = R.id.languageButton;
            CompactButtonView languageButton = ViewBindings.findChildViewById(rootView, id);
            if (languageButton == null) break missingId;
            id = R.id.muteButton;
            ButtonMute muteButton = ViewBindings.findChildViewById(rootView, id);
            if (muteButton == null) break missingId;
            id = R.id.networkQualityIndicator;
            NetworkQualityButton networkQualityIndicator = ViewBindings.findChildViewById(rootView, id);
            if (networkQualityIndicator == null) break missingId;
            // Reached only when all six lookups succeed; the root cast requires the layout's top
            // element to be a ConstraintLayout.
            return new FragmentAudienceAudioBinding((ConstraintLayout) rootView, audioLevelView, captionsButton,
                    flatView, languageButton, muteButton, networkQualityIndicator);
        }
        // getResourceName gives the failing id in its full package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
