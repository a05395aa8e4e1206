/*
 * Inflates or binds the fragment_translator layout and hands out its FrameLayout root and its one
 * ComposeView. Both inflate overloads end in bind, so every instance has passed the same check
 * that the compose_view child exists. An instance only holds references and keeps no other state.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_translator (the translator screen's Compose host), as the view
 * binding generator writes it.
 */
public final class FragmentTranslatorBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ComposeView composeView;

    private FragmentTranslatorBinding(FrameLayout rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentTranslatorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentTranslatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is never attached at inflation time: parent only supplies layout parameters,
        // and the attach step follows explicitly when asked.
        View root = inflater.inflate(R.layout.fragment_translator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentTranslatorBinding bind(View rootView) {
        int id = R.id.compose_view;
        // The lookup searches below rootView; a view with this id that is not a ComposeView fails
        // at this assignment with a ClassCastException rather than returning null.
        ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
        if (composeView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a FrameLayout: binding any other root view type throws a
        // ClassCastException here.
        return new FragmentTranslatorBinding((FrameLayout) rootView, composeView);
    }
}
