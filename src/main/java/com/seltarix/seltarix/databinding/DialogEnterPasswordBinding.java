/*
 * Holds the password dialog's views, each found once by id, so callers use typed fields instead of
 * repeated lookups. inflate creates the layout and passes its root to bind. bind checks each
 * required child in turn and either builds the binding or throws, naming the first view it could
 * not find.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltarix.seltarix.R;

/**
 * View binding of layout dialog_enter_password, as the view binding generator writes it.
 */
public final class DialogEnterPasswordBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnBack;
    public final Button btnExit;
    public final Button btnLogin;
    public final EditText etPassword;
    public final TextView tvTitle;

    /**
     * Private, so each instance comes from bind, which has already confirmed that all five child
     * views are non-null.
     */
    private DialogEnterPasswordBinding(LinearLayout rootView, Button btnBack, Button btnExit, Button btnLogin, EditText etPassword, TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnExit = btnExit;
        this.btnLogin = btnLogin;
        this.etPassword = etPassword;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogEnterPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, parent still supplies the root's layout parameters; the view
        // is added by hand only when asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.dialog_enter_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogEnterPasswordBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it holding the id that failed. With
        // btnBack and btnExit present but btnLogin absent, the break leaves id equal to
        // R.id.btnLogin, and etPassword and tvTitle are never looked up.
        missingId: {
            id = R.id.btnBack;
            Button btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) break missingId;
            id = R.id.btnExit;
            Button btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) break missingId;
            id = R.id.btnLogin;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) break missingId;
            id = R.id.etPassword;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) break missingId;
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) break missingId;
            // The root must itself be a LinearLayout, or this cast throws ClassCastException.
            return new DialogEnterPasswordBinding((LinearLayout) rootView, btnBack, btnExit, btnLogin, etPassword, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
