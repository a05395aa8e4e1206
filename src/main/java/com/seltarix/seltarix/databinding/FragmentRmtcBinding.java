/*
 * Wraps the fragment_rmtc view tree for typed access to two compact language buttons, the main
 * RMTC button, a captioning widget, a language overlay, a network quality button, a notice text, a
 * QR code view, a speaker name view, and the code and pin texts. Both inflate overloads route the
 * new root into bind. Bind checks eleven ids in a fixed order and calls the private constructor
 * only when all of them resolve; otherwise it throws, naming the first id not found. The binding
 * keeps no state beyond these final references.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorvotix.seltarix.core.views.QrCodeView;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.lorvotix.seltarix.main.ui.views.CompactRMTCButtonView;
import com.lorvotix.seltarix.main.ui.views.NetworkQualityButton;
import com.lorvotix.seltarix.main.ui.views.RmtcButtonView;
import com.lorvotix.seltarix.main.ui.views.RmtcSpeakerNameView;
import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_rmtc, as the view binding generator writes it: the views FragmentRMTC binds.
 */
public final class FragmentRmtcBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is never looked up, only cast from the view given to bind.
     */
    private final ConstraintLayout rootView;
    public final CompactRMTCButtonView buttonCaptionsLanguage;
    public final CompactRMTCButtonView buttonIncomingLanguage;
    public final RmtcButtonView buttonRmtc;
    public final CaptioningWidget captioningWidget;
    public final View languageOverlay;
    public final NetworkQualityButton networkQualityIndicator;
    public final TextView notice;
    public final QrCodeView qrCodeView;
    public final RmtcSpeakerNameView speakerNameView;
    public final TextView textCode;
    public final TextView textPin;

    /**
     * Private and reached only from bind after every null check. buttonCaptionsLanguage and
     * buttonIncomingLanguage share a type, as do textCode and textPin, so only argument position
     * keeps each pair apart.
     */
    private FragmentRmtcBinding(ConstraintLayout rootView, CompactRMTCButtonView buttonCaptionsLanguage, CompactRMTCButtonView buttonIncomingLanguage, RmtcButtonView buttonRmtc, CaptioningWidget captioningWidget, View languageOverlay, NetworkQualityButton networkQualityIndicator, TextView notice, QrCodeView qrCodeView, RmtcSpeakerNameView speakerNameView, TextView textCode, TextView textPin) {
        this.rootView = rootView;
        this.buttonCaptionsLanguage = buttonCaptionsLanguage;
        this.buttonIncomingLanguage = buttonIncomingLanguage;
        this.buttonRmtc = buttonRmtc;
        this.captioningWidget = captioningWidget;
        this.languageOverlay = languageOverlay;
        this.networkQualityIndicator = networkQualityIndicator;
        this.notice = notice;
        this.qrCodeView = qrCodeView;
        this.speakerNameView = speakerNameView;
        this.textCode = textCode;
        this.textPin = textPin;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attach, so the caller must add getRoot() to a hierarchy
     * itself.
     */
    public static FragmentRmtcBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and attaches afterwards, so bind sees the fragment root rather than the
     * parent. With attachToParent true and a null parent, addView throws.
     */
    public static FragmentRmtcBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_rmtc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stores each id before its lookup, so breaking out leaves the first missing id for the
     * message. For example, with captioningWidget absent, the fourth lookup breaks and
     * languageOverlay onward are never searched.
     */
    public static FragmentRmtcBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.buttonCaptionsLanguage;
            CompactRMTCButtonView buttonCaptionsLanguage = ViewBindings.findChildViewById(rootView, id);
            if (buttonCaptionsLanguage == null) break missingId;
            id = R.id.buttonIncomingLanguage;
            CompactRMTCButtonView buttonIncomingLanguage = ViewBindings.findChildViewById(rootView, id);
            if (buttonIncomingLanguage == null) break missingId;
            id = R.id.buttonRmtc;
            RmtcButtonView buttonRmtc = ViewBindings.findChildViewById(rootView, id);
            if (buttonRmtc == null) break missingId;
            id = R.id.captioningWidget;
            CaptioningWidget captioningWidget = ViewBindings.findChildViewById(rootView, id);
            if (captioningWidget == null) break missingId;
            id = R.id.languageOverlay;
            View languageOverlay = ViewBindings.findChildViewById(rootView, id);
            if (languageOverlay == null) break missingId;
            id = R.id.networkQualityIndicator;
            NetworkQualityButton networkQualityIndicator = ViewBindings.findChildViewById(rootView, id);
            if (networkQualityIndicator == null) break missingId;
            id = R.id.notice;
            TextView notice = ViewBindings.findChildViewById(rootView, id);
            if (notice == null) break missingId;
            id = R.id.qrCodeView;
            QrCodeView qrCodeView = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeView == null) break missingId;
            id = R.id.speakerNameView;
            RmtcSpeakerNameView speakerNameView = ViewBindings.findChildViewById(rootView, id);
            if (speakerNameView == null) break missingId;
            id = R.id.textCode;
            TextView textCode = ViewBindings.findChildViewById(rootView, id);
            if (textCode == null) break missingId;
            id = R.id.textPin;
            TextView textPin = ViewBindings.findChildViewById(rootView, id);
            if (textPin == null) break missingId;
            // The root cast comes after the lookups, so missing views are reported before a
            // non-ConstraintLayout root would cause ClassCastException.
            return new FragmentRmtcBinding((ConstraintLayout) rootView, buttonCaptionsLanguage, buttonIncomingLanguage, buttonRmtc, captioningWidget, languageOverlay, networkQualityIndicator, notice, qrCodeView, speakerNameView, textCode, textPin);
        }
        // Resolves the failing id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
