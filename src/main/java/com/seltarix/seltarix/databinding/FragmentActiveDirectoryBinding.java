/*
 * Binds a screen with close and sign-out buttons above a WebView. inflate creates the layout and
 * hands it to bind. bind finds the three children by id, then either wraps them with the root or
 * throws, naming the first one it could not find.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_active_directory, as the view binding generator writes it.
 */
public final class FragmentActiveDirectoryBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnClose;
    /**
     * The field name follows its id R.id.btnSingOut exactly, so renaming the id in the layout
     * renames this field.
     */
    public final Button btnSingOut;
    public final WebView webView;

    private FragmentActiveDirectoryBinding(LinearLayout rootView, Button btnClose, Button btnSingOut, WebView webView) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnSingOut = btnSingOut;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentActiveDirectoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root joins parent only when attachToParent is true, and a null parent then fails.
        View root = inflater.inflate(R.layout.fragment_active_directory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentActiveDirectoryBinding bind(View rootView) {
        int id;
        // Three lookups run in order. If btnClose exists but btnSingOut does not, id keeps
        // R.id.btnSingOut and webView is not looked up.
        missingId: {
            id = R.id.btnClose;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) break missingId;
            id = R.id.btnSingOut;
            Button btnSingOut = ViewBindings.findChildViewById(rootView, id);
            if (btnSingOut == null) break missingId;
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) break missingId;
            // The root must be a LinearLayout for this cast to succeed.
            return new FragmentActiveDirectoryBinding((LinearLayout) rootView, btnClose, btnSingOut, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
