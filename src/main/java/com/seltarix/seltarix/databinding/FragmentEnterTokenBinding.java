/*
 * Binds the login screen's twenty child views under a ConstraintLayout root: connect and
 * show-rooms buttons, two token fields, help buttons, logos, three version labels, an error text
 * and three Group helpers. inflate, with or without a parent, creates the layout and passes it to
 * bind. bind looks up every child by id in a fixed order. It returns a binding only when all are
 * present; otherwise it throws, naming the first one missing. Views that the layout shows or hides
 * are all still required to exist.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltarix.seltarix.R;

import io.github.florent37.shapeofview.shapes.ArcView;

/**
 * View binding of layout fragment_enter_token (the login screen), as the view binding generator writes it.
 * app.core.LayoutBinder case 21 binds the same layout under the name ConnectBinding.
 */
public final class FragmentEnterTokenBinding implements ViewBinding {
    /**
     * The root is a ConstraintLayout, and getRoot returns it with that type.
     */
    private final ConstraintLayout rootView;
    /**
     * Field names are camel-cased from ids, including snake_case ones: btnConnect comes from
     * R.id.btn_connect and btnShowRooms from R.id.btn_showRooms, so renaming an id in the layout
     * renames the field callers use.
     */
    public final Button btnConnect;
    public final Button btnConnect2;
    public final Button btnShowRooms;
    public final TextView errorMessages;
    public final EditText etEnterToken;
    public final EditText etEnterToken2;
    public final ImageView imageView;
    public final ImageView ivLogo;
    public final ImageView logo;
    public final TextView orText;
    public final ImageView poweredBySeltarix;
    /**
     * These three are ConstraintLayout Group helpers, which apply visibility to the views they
     * reference by id rather than holding children.
     */
    public final Group restViewViewGroup;
    public final Group seltarixViewGroup;
    /**
     * ArcView comes from the shapeofview library rather than the platform, so that library must be
     * available for this class to load.
     */
    public final ArcView shapedView;
    public final ImageButton tokenQuestion;
    public final ImageButton tokenQuestion2;
    public final TextView versionNumberCrn;
    public final TextView versionNumberSeltarix;
    public final TextView versionNumberSyntax;
    public final Group virtualRoomsGroup;

    /**
     * Reached only from bind, after all twenty lookups have returned views, so no field is null.
     */
    private FragmentEnterTokenBinding(ConstraintLayout rootView, Button btnConnect, Button btnConnect2,
            Button btnShowRooms, TextView errorMessages, EditText etEnterToken, EditText etEnterToken2,
            ImageView imageView, ImageView ivLogo, ImageView logo, TextView orText, ImageView poweredBySeltarix,
            Group restViewViewGroup, Group seltarixViewGroup, ArcView shapedView, ImageButton tokenQuestion,
            ImageButton tokenQuestion2, TextView versionNumberCrn, TextView versionNumberSeltarix,
            TextView versionNumberSyntax, Group virtualRoomsGroup) {
        this.rootView = rootView;
        this.btnConnect = btnConnect;
        this.btnConnect2 = btnConnect2;
        this.btnShowRooms = btnShowRooms;
        this.errorMessages = errorMessages;
        this.etEnterToken = etEnterToken;
        this.etEnterToken2 = etEnterToken2;
        this.imageView = imageView;
        this.ivLogo = ivLogo;
        this.logo = logo;
        this.orText = orText;
        this.poweredBySeltarix = poweredBySeltarix;
        this.restViewViewGroup = restViewViewGroup;
        this.seltarixViewGroup = seltarixViewGroup;
        this.shapedView = shapedView;
        this.tokenQuestion = tokenQuestion;
        this.tokenQuestion2 = tokenQuestion2;
        this.versionNumberCrn = versionNumberCrn;
        this.versionNumberSeltarix = versionNumberSeltarix;
        this.versionNumberSyntax = versionNumberSyntax;
        this.virtualRoomsGroup = virtualRoomsGroup;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no layout parameters from a container until one is added.
     */
    public static FragmentEnterTokenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentEnterTokenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; the root is added explicitly only when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_enter_token, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEnterTokenBinding bind(View rootView) {
        int id;
        // id is set before each lookup so that a break leaves the failing one. With btn_connect,
        // btnConnect2 and btn_showRooms found but error_messages absent, id holds
        // R.id.error_messages, and the remaining sixteen lookups are skipped.
        missingId: {
            // The order follows the field names alphabetically, and it decides which view is
            // reported when several are missing: only the earliest in this sequence.
            id = R.id.btn_connect;
            Button btnConnect = ViewBindings.findChildViewById(rootView, id);
            if (btnConnect == null) break missingId;
            id = R.id.btnConnect2;
            Button btnConnect2 = ViewBindings.findChildViewById(rootView, id);
            if (btnConnect2 == null) break missingId;
            id = R.id.btn_showRooms;
            Button btnShowRooms = ViewBindings.findChildViewById(rootView, id);
            if (btnShowRooms == null) break missingId;
            id = R.id.error_messages;
            TextView errorMessages = ViewBindings.findChildViewById(rootView, id);
            if (errorMessages == null) break missingId;
            id = R.id.et_enter_token;
            EditText etEnterToken = ViewBindings.findChildViewById(rootView, id);
            if (etEnterToken == null) break missingId;
            id = R.id.etEnterToken2;
            EditText etEnterToken2 = ViewBindings.findChildViewById(rootView, id);
            if (etEnterToken2 == null) break missingId;
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) break missingId;
            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) break missingId;
            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) break missingId;
            id = R.id.orText;
            TextView orText = ViewBindings.findChildViewById(rootView, id);
            if (orText == null) break missingId;
            id = R.id.poweredBySeltarix;
            ImageView poweredBySeltarix = ViewBindings.findChildViewById(rootView, id);
            if (poweredBySeltarix == null) break missingId;
            id = R.id.restViewViewGroup;
            // A Group is looked up like any other view, so it has to exist in the inflated tree,
            // not merely be referenced.
            Group restViewViewGroup = ViewBindings.findChildViewById(rootView, id);
            if (restViewViewGroup == null) break missingId;
            id = R.id.seltarixViewGroup;
            Group seltarixViewGroup = ViewBindings.findChildViewById(rootView, id);
            if (seltarixViewGroup == null) break missingId;
            id = R.id.shaped_view;
            ArcView shapedView = ViewBindings.findChildViewById(rootView, id);
            if (shapedView == null) break missingId;
            id = R.id.tokenQuestion;
            ImageButton tokenQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tokenQuestion == null) break missingId;
            id = R.id.tokenQuestion2;
            ImageButton tokenQuestion2 = ViewBindings.findChildViewById(rootView, id);
            if (tokenQuestion2 == null) break missingId;
            id = R.id.versionNumberCrn;
            TextView versionNumberCrn = ViewBindings.findChildViewById(rootView, id);
            if (versionNumberCrn == null) break missingId;
            id = R.id.versionNumberSeltarix;
            TextView versionNumberSeltarix = ViewBindings.findChildViewById(rootView, id);
            if (versionNumberSeltarix == null) break missingId;
            id = R.id.versionNumberSyntax;
            TextView versionNumberSyntax = ViewBindings.findChildViewById(rootView, id);
            if (versionNumberSyntax == null) break missingId;
            id = R.id.virtualRoomsGroup;
            Group virtualRoomsGroup = ViewBindings.findChildViewById(rootView, id);
            if (virtualRoomsGroup == null) break missingId;
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new FragmentEnterTokenBinding((ConstraintLayout) rootView, btnConnect, btnConnect2, btnShowRooms,
                    errorMessages, etEnterToken, etEnterToken2, imageView, ivLogo, logo, orText, poweredBySeltarix,
                    restViewViewGroup, seltarixViewGroup, shapedView, tokenQuestion, tokenQuestion2, versionNumberCrn,
                    versionNumberSeltarix, versionNumberSyntax, virtualRoomsGroup);
        }
        // getResourceName expands the failing id into its full name, in the form package:id/entry,
        // for the NullPointerException text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
