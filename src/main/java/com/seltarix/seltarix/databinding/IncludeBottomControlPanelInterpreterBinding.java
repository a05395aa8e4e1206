/*
 * Finds the seven controls of the interpreter's bottom panel (two language buttons, the microphone
 * button, two captions and two icons) below a given view and keeps them with that view as root.
 * The inflate overloads create the panel's own layout and pass it to bind. bind can also receive
 * any ancestor that contains these ids. bind returns a binding only if all seven are found, and
 * otherwise throws, so every public field of an instance is non-null.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.seltarix.seltarix.R;

/**
 * View binding of layout include_bottom_control_panel_interpreter, as the view binding generator writes it.
 * Bound from the interpreter screen's root too (FragmentInterpreter binds it from its view): the views are looked up below the view given.
 */
public final class IncludeBottomControlPanelInterpreterBinding implements ViewBinding {
    /**
     * This is whatever view bind received, which may be a whole screen's root rather than the
     * panel layout's own root.
     */
    private final View rootView;
    public final MaterialButton buttonInLanguage;
    public final MaterialButton buttonOutLanguage;
    public final MaterialButton buttonMicrophone;
    public final TextView inLanguageCaption;
    public final TextView outLanguageCaption;
    public final ImageView inLanguageIcon;
    public final ImageView outLanguageIcon;

    private IncludeBottomControlPanelInterpreterBinding(View rootView, MaterialButton buttonInLanguage, MaterialButton buttonOutLanguage, MaterialButton buttonMicrophone, TextView inLanguageCaption, TextView outLanguageCaption, ImageView inLanguageIcon, ImageView outLanguageIcon) {
        this.rootView = rootView;
        this.buttonInLanguage = buttonInLanguage;
        this.buttonOutLanguage = buttonOutLanguage;
        this.buttonMicrophone = buttonMicrophone;
        this.inLanguageCaption = inLanguageCaption;
        this.outLanguageCaption = outLanguageCaption;
        this.inLanguageIcon = inLanguageIcon;
        this.outLanguageIcon = outLanguageIcon;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static IncludeBottomControlPanelInterpreterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IncludeBottomControlPanelInterpreterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with parent used only for layout parameters; it is added to parent
        // below only when attachToParent is true.
        View root = inflater.inflate(R.layout.include_bottom_control_panel_interpreter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IncludeBottomControlPanelInterpreterBinding bind(View rootView) {
        // Each id is stored in id before its lookup, so a break out of the labeled block leaves id
        // naming the first view that was not found.
        int id;
        // The lookups run in a fixed order and stop at the first miss. If buttonInLanguage is
        // found but buttonOutLanguage is not, id holds R.id.buttonOutLanguage and only that name
        // is reported, even if later views are missing too.
        missingId: {
            id = R.id.buttonInLanguage;
            MaterialButton buttonInLanguage = ViewBindings.findChildViewById(rootView, id);
            if (buttonInLanguage == null) break missingId;
            id = R.id.buttonOutLanguage;
            MaterialButton buttonOutLanguage = ViewBindings.findChildViewById(rootView, id);
            if (buttonOutLanguage == null) break missingId;
            id = R.id.buttonMicrophone;
            MaterialButton buttonMicrophone = ViewBindings.findChildViewById(rootView, id);
            if (buttonMicrophone == null) break missingId;
            id = R.id.inLanguageCaption;
            TextView inLanguageCaption = ViewBindings.findChildViewById(rootView, id);
            if (inLanguageCaption == null) break missingId;
            id = R.id.outLanguageCaption;
            TextView outLanguageCaption = ViewBindings.findChildViewById(rootView, id);
            if (outLanguageCaption == null) break missingId;
            id = R.id.inLanguageIcon;
            ImageView inLanguageIcon = ViewBindings.findChildViewById(rootView, id);
            if (inLanguageIcon == null) break missingId;
            id = R.id.outLanguageIcon;
            ImageView outLanguageIcon = ViewBindings.findChildViewById(rootView, id);
            if (outLanguageIcon == null) break missingId;
            // This is reached only when all seven lookups succeeded; the cast to View changes
            // nothing.
            return new IncludeBottomControlPanelInterpreterBinding((View) rootView, buttonInLanguage, buttonOutLanguage, buttonMicrophone, inLanguageCaption, outLanguageCaption, inLanguageIcon, outLanguageIcon);
        }
        // getResourceName turns the numeric id into its package:type/name form so the exception
        // message shows a readable id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
