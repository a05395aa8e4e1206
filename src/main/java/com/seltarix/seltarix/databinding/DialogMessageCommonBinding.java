/*
 * Binds the common message dialog: a title, a message text and OK and cancel buttons. inflate
 * builds the layout and passes it to bind. bind looks up the four children by id and either
 * returns a binding holding all of them or throws, naming the first one not found.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltarix.seltarix.R;

/**
 * View binding of layout dialog_message_common, as the view binding generator writes it.
 */
public final class DialogMessageCommonBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button btnCancel;
    public final Button btnOk;
    public final TextView tvMessage;
    public final TextView tvTitle;

    /**
     * Private and reached only after bind has found all four views, so each field is non-null.
     */
    private DialogMessageCommonBinding(LinearLayout rootView, Button btnCancel, Button btnOk, TextView tvMessage,
            TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogMessageCommonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters during inflation; the root is added to it only when
        // attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_message_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogMessageCommonBinding bind(View rootView) {
        int id;
        // Each step records its id first. With btnCancel and btnOk present but tvMessage absent,
        // id ends as R.id.tvMessage and tvTitle is never searched.
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) break missingId;
            id = R.id.btnOk;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) break missingId;
            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) break missingId;
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) break missingId;
            return new DialogMessageCommonBinding((LinearLayout) rootView, btnCancel, btnOk, tvMessage, tvTitle);
        }
        // The id's full resource name, in the form package:id/entry, goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
