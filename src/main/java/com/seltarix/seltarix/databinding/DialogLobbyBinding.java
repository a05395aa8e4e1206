/*
 * Binds the lobby dialog's views: a progress bar, two text lines and cancel and OK buttons inside
 * a body layout. An inflate overload with only an inflater calls the full inflate with no parent.
 * The full inflate creates the layout and hands it to bind. bind finds each of the six children by
 * id and returns the binding only when all exist; otherwise it throws, naming the first missing
 * one.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seltarix.seltarix.R;

/**
 * View binding of layout dialog_lobby, as the view binding generator writes it.
 */
public final class DialogLobbyBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * dialogBody is a LinearLayout nested under the root, separate from rootView, and must be
     * present for bind to succeed.
     */
    public final LinearLayout dialogBody;
    public final ProgressBar lobbyProgress;
    public final TextView lobbyText;
    public final TextView lobbyTextSecondary;
    public final Button lobbyButtonCancel;
    public final Button lobbyButtonOk;

    private DialogLobbyBinding(LinearLayout rootView, LinearLayout dialogBody, ProgressBar lobbyProgress, TextView lobbyText, TextView lobbyTextSecondary, Button lobbyButtonCancel, Button lobbyButtonOk) {
        this.rootView = rootView;
        this.dialogBody = dialogBody;
        this.lobbyProgress = lobbyProgress;
        this.lobbyText = lobbyText;
        this.lobbyTextSecondary = lobbyTextSecondary;
        this.lobbyButtonCancel = lobbyButtonCancel;
        this.lobbyButtonOk = lobbyButtonOk;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the root gets no layout parameters from a parent, so its own layout
     * attributes take effect only once a container gives it parameters.
     */
    public static DialogLobbyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogLobbyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; a true attachToParent then adds the root explicitly, which fails if
        // parent is null.
        View root = inflater.inflate(R.layout.dialog_lobby, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogLobbyBinding bind(View rootView) {
        int id;
        // id is updated before each lookup so the break leaves the failing one. If lobbyText is
        // missing, dialogBody and lobbyProgress have been found, id holds R.id.lobbyText, and the
        // last three lookups never run.
        missingId: {
            id = R.id.dialogBody;
            LinearLayout dialogBody = ViewBindings.findChildViewById(rootView, id);
            if (dialogBody == null) break missingId;
            id = R.id.lobbyProgress;
            ProgressBar lobbyProgress = ViewBindings.findChildViewById(rootView, id);
            if (lobbyProgress == null) break missingId;
            id = R.id.lobbyText;
            TextView lobbyText = ViewBindings.findChildViewById(rootView, id);
            if (lobbyText == null) break missingId;
            id = R.id.lobbyTextSecondary;
            TextView lobbyTextSecondary = ViewBindings.findChildViewById(rootView, id);
            if (lobbyTextSecondary == null) break missingId;
            id = R.id.lobbyButtonCancel;
            Button lobbyButtonCancel = ViewBindings.findChildViewById(rootView, id);
            if (lobbyButtonCancel == null) break missingId;
            id = R.id.lobbyButtonOk;
            Button lobbyButtonOk = ViewBindings.findChildViewById(rootView, id);
            if (lobbyButtonOk == null) break missingId;
            // The root must be a LinearLayout; any other root type makes this cast throw.
            return new DialogLobbyBinding((LinearLayout) rootView, dialogBody, lobbyProgress, lobbyText, lobbyTextSecondary, lobbyButtonCancel, lobbyButtonOk);
        }
        // Only the first missing view is reported, even if later ones are absent too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
