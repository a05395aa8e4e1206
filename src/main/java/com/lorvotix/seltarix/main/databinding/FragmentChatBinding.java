/*
 * Binds the five views of the chat layout under a LinearLayout root: a bottom padding view, an
 * empty-state group, the chat library's message input and message list, and a plain view named
 * view. Callers either inflate the layout or pass an existing root to bind. bind returns only when
 * all five views are found; otherwise it throws, naming the first one missing.
 */
package com.lorvotix.seltarix.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltarix.seltarix.R;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;

/**
 * View binding of layout fragment_chat (the main module's binding package, as ChatFragment names
 * it), as the view binding generator writes it.
 */
public final class FragmentChatBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View bottomPaddingView;
    public final LinearLayout emptyGroup;
    public final MessageInput input;
    public final MessagesList messagesList;
    public final View view;

    /**
     * Only bind calls this, with five views it has already checked for null.
     */
    private FragmentChatBinding(LinearLayout rootView, View bottomPaddingView, LinearLayout emptyGroup,
            MessageInput input, MessagesList messagesList, View view) {
        this.rootView = rootView;
        this.bottomPaddingView = bottomPaddingView;
        this.emptyGroup = emptyGroup;
        this.input = input;
        this.messagesList = messagesList;
        this.view = view;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, since addView is called on it after
     * inflating.
     */
    public static FragmentChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentChatBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup; if messagesList is absent while the three earlier
        // views exist, the block breaks with id set to R.id.messagesList, and view is never looked
        // up.
        missingId: {
            id = R.id.bottomPaddingView;
            View bottomPaddingView = ViewBindings.findChildViewById(rootView, id);
            if (bottomPaddingView == null) break missingId;
            id = R.id.emptyGroup;
            LinearLayout emptyGroup = ViewBindings.findChildViewById(rootView, id);
            if (emptyGroup == null) break missingId;
            id = R.id.input;
            MessageInput input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) break missingId;
            id = R.id.messagesList;
            MessagesList messagesList = ViewBindings.findChildViewById(rootView, id);
            if (messagesList == null) break missingId;
            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) break missingId;
            // Casts the root to LinearLayout, the type that getRoot returns.
            return new FragmentChatBinding((LinearLayout) rootView, bottomPaddingView, emptyGroup, input,
                    messagesList, view);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
