/*
 * Binds fragment_room_list and gives typed references to a LinearLayout root, two buttons, a
 * results text, a RecyclerView, a search view and a toolbar. The inflate overloads pass the new
 * root to bind. Bind checks the six ids through nested null checks and builds the binding only
 * when all of them are found.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvotix.seltarix.core.ui.view.SearchView;
import com.seltarix.seltarix.R;

/**
 * View binding of layout fragment_room_list (the saved rooms), as the view binding generator writes it.
 */
public final class FragmentRoomListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button demoButton;
    public final Button otherRoomButton;
    public final TextView results;
    public final RecyclerView rvRoomList;
    public final SearchView search;
    public final Toolbar toolbar;

    /**
     * Private; bind calls it only from its innermost branch, so every field is non-null.
     */
    private FragmentRoomListBinding(LinearLayout rootView, Button demoButton, Button otherRoomButton,
            TextView results, RecyclerView rvRoomList, SearchView search, Toolbar toolbar) {
        this.rootView = rootView;
        this.demoButton = demoButton;
        this.otherRoomButton = otherRoomButton;
        this.results = results;
        this.rvRoomList = rvRoomList;
        this.search = search;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as passing a null parent and false.
     */
    public static FragmentRoomListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and attaches by hand; attachToParent true requires a non-null parent.
     */
    public static FragmentRoomListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_room_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nested ifs do the work of a labeled break. Any null check that fails falls through to the
     * throw, with id still holding the last id tried. If results is missing, id is R.id.results,
     * and rvRoomList, search and toolbar are never searched.
     */
    public static FragmentRoomListBinding bind(View rootView) {
        int id = R.id.demoButton;
        Button demoButton = ViewBindings.findChildViewById(rootView, id);
        if (demoButton != null) {
            id = R.id.otherRoomButton;
            Button otherRoomButton = ViewBindings.findChildViewById(rootView, id);
            if (otherRoomButton != null) {
                id = R.id.results;
                TextView results = ViewBindings.findChildViewById(rootView, id);
                if (results != null) {
                    id = R.id.rvRoomList;
                    RecyclerView rvRoomList = ViewBindings.findChildViewById(rootView, id);
                    if (rvRoomList != null) {
                        id = R.id.search;
                        SearchView search = ViewBindings.findChildViewById(rootView, id);
                        if (search != null) {
                            id = R.id.toolbar;
                            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                return new FragmentRoomListBinding((LinearLayout) rootView, demoButton,
                                        otherRoomButton, results, rvRoomList, search, toolbar);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the message carries the resource name of
        // that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
