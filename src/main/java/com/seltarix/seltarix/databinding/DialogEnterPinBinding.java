/*
 * Gives typed access to the PIN dialog's title, input field and three buttons. inflate builds the
 * layout and passes it to bind, which looks up every child by id. It returns a binding only when
 * all five are found, and otherwise throws for the first one that is absent.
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
 * View binding of layout dialog_enter_pin, as the view binding generator writes it.
 */
public final class DialogEnterPinBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnCancel;
    public final Button btnClear;
    /**
     * The field takes its name from the bare id R.id.button, so renaming that id renames the
     * field.
     */
    public final Button button;
    public final EditText pinInput;
    public final TextView tvTitle;

    /**
     * Reached only from bind, after every lookup has returned a view, so none of these fields
     * holds null.
     */
    private DialogEnterPinBinding(LinearLayout rootView, Button btnCancel, Button btnClear, Button button, EditText pinInput, TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnClear = btnClear;
        this.button = button;
        this.pinInput = pinInput;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogEnterPinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout parameters, but the root joins it only when attachToParent
        // is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_enter_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogEnterPinBinding bind(View rootView) {
        int id;
        // Lookups run in the order below. If btnCancel and btnClear are found but button is not,
        // id stays R.id.button at the break, and pinInput and tvTitle are skipped.
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) break missingId;
            id = R.id.btnClear;
            Button btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) break missingId;
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) break missingId;
            id = R.id.pinInput;
            EditText pinInput = ViewBindings.findChildViewById(rootView, id);
            if (pinInput == null) break missingId;
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) break missingId;
            return new DialogEnterPinBinding((LinearLayout) rootView, btnCancel, btnClear, button, pinInput, tvTitle);
        }
        // getResourceName turns the failing id into its full name, in the form package:id/entry,
        // which becomes the text of the thrown NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
