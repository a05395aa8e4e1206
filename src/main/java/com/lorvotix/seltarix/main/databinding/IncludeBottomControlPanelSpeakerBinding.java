/*
 * Binds the speaker control panel layout's six views into typed fields. inflate adds the layout to
 * a required parent and then binds from that parent, so the parent becomes the root. bind looks up
 * each view by id in a fixed order and stops at the first one that is missing. It then throws a
 * NullPointerException that names that id, so it never returns a partly filled binding.
 */
package com.lorvotix.seltarix.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorvotix.seltarix.main.ui.LevelView;
import com.lorvotix.seltarix.main.ui.buttons.ButtonHand;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMic;
import com.lorvotix.seltarix.main.ui.views.CompactButtonView;
import com.seltarix.seltarix.R;

/**
 * View binding of layout include_bottom_control_panel_speaker (the speaker's control panel), as the view binding generator writes it.
 */
public final class IncludeBottomControlPanelSpeakerBinding implements ViewBinding {
    /**
     * The view the lookups searched under, which getRoot returns; after inflate it is the caller's
     * parent, not a new view.
     */
    private final View rootView;
    public final CompactButtonView btnIncomingLanguage;
    public final ButtonHand btnRaiseHand;
    public final ButtonMic btnToggleMic;
    public final LevelView incomingLevel;
    public final LevelView outgoingLevel;
    public final TextView tvSource;

    private IncludeBottomControlPanelSpeakerBinding(View rootView, CompactButtonView btnIncomingLanguage, ButtonHand btnRaiseHand, ButtonMic btnToggleMic, LevelView incomingLevel, LevelView outgoingLevel, TextView tvSource) {
        this.rootView = rootView;
        this.btnIncomingLanguage = btnIncomingLanguage;
        this.btnRaiseHand = btnRaiseHand;
        this.btnToggleMic = btnToggleMic;
        this.incomingLevel = incomingLevel;
        this.outgoingLevel = outgoingLevel;
        this.tvSource = tvSource;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated into parent, so a null parent is rejected up front rather than
     * producing a detached view.
     */
    public static IncludeBottomControlPanelSpeakerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The returned view is ignored; binding searches parent, so any other children of parent
        // with the same ids could be found.
        inflater.inflate(R.layout.include_bottom_control_panel_speaker, parent);
        return bind(parent);
    }

    /** Finds the layout's views under [rootView]; a missing one is reported by its id's name. */
    public static IncludeBottomControlPanelSpeakerBinding bind(View rootView) {
        // Holds the id of the last lookup tried, so after a break it identifies exactly the view
        // that was not found.
        int id;
        // Every break leaves this block before the constructor runs and goes straight to the error
        // report below.
        missingId: {
            id = R.id.btnIncomingLanguage;
            CompactButtonView btnIncomingLanguage = ViewBindings.findChildViewById(rootView, id);
            if (btnIncomingLanguage == null) {
                break missingId;
            }
            id = R.id.btnRaiseHand;
            ButtonHand btnRaiseHand = ViewBindings.findChildViewById(rootView, id);
            if (btnRaiseHand == null) {
                break missingId;
            }
            id = R.id.btnToggleMic;
            ButtonMic btnToggleMic = ViewBindings.findChildViewById(rootView, id);
            if (btnToggleMic == null) {
                break missingId;
            }
            id = R.id.incomingLevel;
            LevelView incomingLevel = ViewBindings.findChildViewById(rootView, id);
            if (incomingLevel == null) {
                break missingId;
            }
            id = R.id.outgoingLevel;
            LevelView outgoingLevel = ViewBindings.findChildViewById(rootView, id);
            if (outgoingLevel == null) {
                break missingId;
            }
            id = R.id.tvSource;
            TextView tvSource = ViewBindings.findChildViewById(rootView, id);
            if (tvSource == null) {
                break missingId;
            }
            // Reached only when all six lookups returned a view.
            return new IncludeBottomControlPanelSpeakerBinding(rootView, btnIncomingLanguage, btnRaiseHand, btnToggleMic, incomingLevel, outgoingLevel, tvSource);
        }
        // getResourceName turns the numeric id into its readable "package:type/entry" form; a
        // missing tvSource, for example, yields a name ending in "id/tvSource".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
