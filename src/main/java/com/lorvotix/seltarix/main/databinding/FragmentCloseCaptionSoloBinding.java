/*
 * Binds the nine looked-up views of the captions-only layout, from the click-intercept view and
 * language list through the settings widget, captioning widget and captions area to the logo and
 * the text labels. inflate creates the tree and hands it to bind, which also accepts a root built
 * elsewhere. bind stops at the first absent view in field order and throws with that view's
 * resource name. Otherwise it builds the binding, exposing the root both as rootView and as the
 * public container field.
 */
package com.lorvotix.seltarix.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_close_caption_solo (the captions-only screen), as the view
 * binding generator writes it.
 */
public final class FragmentCloseCaptionSoloBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Not looked up: the constructor sets it to the root itself, so container and getRoot() are
     * the same object.
     */
    public final ConstraintLayout container;
    /**
     * Typed as plain View, so a view of any class under this id satisfies the lookup.
     */
    public final View captionBottomSheetClickIntercept;
    public final WidgetLanguageList captioningLanguageList;
    public final WidgetSettings appModeSelector;
    public final CaptioningWidget captioningWidget;
    public final LinearLayout captionsArea;
    public final ImageView captionsEventLogoLandscape;
    public final TextView currentLanguageLabel;
    public final TextView toolbarBranding;
    public final TextView tvLocalRecognition;

    /**
     * Takes no container argument and derives that field from rootView; only bind calls it, after
     * all nine lookups have succeeded.
     */
    private FragmentCloseCaptionSoloBinding(ConstraintLayout rootView, View captionBottomSheetClickIntercept, WidgetLanguageList captioningLanguageList, WidgetSettings appModeSelector, CaptioningWidget captioningWidget, LinearLayout captionsArea, ImageView captionsEventLogoLandscape, TextView currentLanguageLabel, TextView toolbarBranding, TextView tvLocalRecognition) {
        this.rootView = rootView;
        this.container = rootView;
        this.captionBottomSheetClickIntercept = captionBottomSheetClickIntercept;
        this.captioningLanguageList = captioningLanguageList;
        this.appModeSelector = appModeSelector;
        this.captioningWidget = captioningWidget;
        this.captionsArea = captionsArea;
        this.captionsEventLogoLandscape = captionsEventLogoLandscape;
        this.currentLanguageLabel = currentLanguageLabel;
        this.toolbarBranding = toolbarBranding;
        this.tvLocalRecognition = tvLocalRecognition;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Callers pass the parent and the attach choice; a true attachToParent needs a non-null
     * parent, as addView is called on it.
     */
    public static FragmentCloseCaptionSoloBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_close_caption_solo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * For example, if captioningWidget is absent, the block breaks after three successful lookups
     * with id set to R.id.captioningWidget, and the five later views are not searched.
     */
    public static FragmentCloseCaptionSoloBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.captionBottomSheetClickIntercept;
            View captionBottomSheetClickIntercept = ViewBindings.findChildViewById(rootView, id);
            if (captionBottomSheetClickIntercept == null) break missingId;
            id = R.id.captioningLanguageList;
            WidgetLanguageList captioningLanguageList = ViewBindings.findChildViewById(rootView, id);
            if (captioningLanguageList == null) break missingId;
            id = R.id.appModeSelector;
            WidgetSettings appModeSelector = ViewBindings.findChildViewById(rootView, id);
            if (appModeSelector == null) break missingId;
            id = R.id.captioningWidget;
            CaptioningWidget captioningWidget = ViewBindings.findChildViewById(rootView, id);
            if (captioningWidget == null) break missingId;
            id = R.id.captionsArea;
            LinearLayout captionsArea = ViewBindings.findChildViewById(rootView, id);
            if (captionsArea == null) break missingId;
            id = R.id.captionsEventLogoLandscape;
            ImageView captionsEventLogoLandscape = ViewBindings.findChildViewById(rootView, id);
            if (captionsEventLogoLandscape == null) break missingId;
            id = R.id.currentLanguageLabel;
            TextView currentLanguageLabel = ViewBindings.findChildViewById(rootView, id);
            if (currentLanguageLabel == null) break missingId;
            id = R.id.toolbarBranding;
            TextView toolbarBranding = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBranding == null) break missingId;
            id = R.id.tvLocalRecognition;
            TextView tvLocalRecognition = ViewBindings.findChildViewById(rootView, id);
            if (tvLocalRecognition == null) break missingId;
            // Reached only after all nine lookups; the cast requires the layout's top element to
            // be a ConstraintLayout, which also becomes container.
            return new FragmentCloseCaptionSoloBinding((ConstraintLayout) rootView, captionBottomSheetClickIntercept, captioningLanguageList, appModeSelector, captioningWidget, captionsArea, captionsEventLogoLandscape, currentLanguageLabel, toolbarBranding, tvLocalRecognition);
        }
        // Turns the failing id into its package:id/name string for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
