/*
 * Wraps the fragment_lobby view tree, a LinearLayout root holding a toolbar, a back image and five
 * text views, and gives callers a typed reference to each. Either inflate overload hands the new
 * root to bind. Bind checks all seven ids in declared order, then either builds the binding or
 * throws, naming the first id it could not find.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_lobby, as the view binding generator writes it.
 */
public final class FragmentLobbyBinding implements ViewBinding {
    /**
     * Returned by getRoot and supplied only through bind's cast.
     */
    private final LinearLayout rootView;
    public final LinearLayout toolbar;
    public final ImageView ivBack;
    public final TextView tvInterpreterName;
    public final TextView tvAccessTokenHeader;
    public final TextView tvEventNameHeader;
    public final TextView tvEventName;
    public final TextView tvLobbyMessage;

    private FragmentLobbyBinding(LinearLayout rootView, LinearLayout toolbar, ImageView ivBack, TextView tvInterpreterName, TextView tvAccessTokenHeader, TextView tvEventNameHeader, TextView tvEventName, TextView tvLobbyMessage) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.ivBack = ivBack;
        this.tvInterpreterName = tvInterpreterName;
        this.tvAccessTokenHeader = tvAccessTokenHeader;
        this.tvEventNameHeader = tvEventNameHeader;
        this.tvEventName = tvEventName;
        this.tvLobbyMessage = tvLobbyMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attach, so the root gets no parent-derived layout parameters
     * and the caller must attach it.
     */
    public static FragmentLobbyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes the parent to inflate only for layout parameters and attaches by hand, so bind always
     * receives the new root and never the parent.
     */
    public static FragmentLobbyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_lobby, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is stored before its lookup, so the break leaves the missing id for the message. If
     * tvEventName is absent, the block ends at the sixth lookup and tvLobbyMessage is never
     * searched.
     */
    public static FragmentLobbyBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) break missingId;
            id = R.id.tvInterpreterName;
            TextView tvInterpreterName = ViewBindings.findChildViewById(rootView, id);
            if (tvInterpreterName == null) break missingId;
            id = R.id.tvAccessTokenHeader;
            TextView tvAccessTokenHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvAccessTokenHeader == null) break missingId;
            id = R.id.tvEventNameHeader;
            TextView tvEventNameHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvEventNameHeader == null) break missingId;
            id = R.id.tvEventName;
            TextView tvEventName = ViewBindings.findChildViewById(rootView, id);
            if (tvEventName == null) break missingId;
            id = R.id.tvLobbyMessage;
            TextView tvLobbyMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvLobbyMessage == null) break missingId;
            // The root is cast only after every lookup succeeds, so a missing view is reported
            // before a root of the wrong type would raise ClassCastException.
            return new FragmentLobbyBinding((LinearLayout) rootView, toolbar, ivBack, tvInterpreterName, tvAccessTokenHeader, tvEventNameHeader, tvEventName, tvLobbyMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
