/*
 * Inflates the widget_poll_results merge layout into a required parent and binds its content
 * container and progress bar. Because a merge layout has no root of its own, the parent itself
 * becomes the binding's root and bind searches below it. bind either returns a binding with both
 * views or throws, naming the first one it could not find.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltarix.seltarix.R;

/**
 * View binding of layout widget_poll_results (a merge layout: its views are children of the
 * WidgetPollResults they are inflated into), as the view binding generator writes it.
 */
public final class WidgetPollResultsBinding implements ViewBinding {
    /**
     * For a merge layout this is the parent the views were inflated into, not a view from the
     * layout itself.
     */
    private final View rootView;
    public final LinearLayout content;
    public final ProgressBar progress;

    private WidgetPollResultsBinding(View rootView, LinearLayout content, ProgressBar progress) {
        this.rootView = rootView;
        this.content = content;
        this.progress = progress;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static WidgetPollResultsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout cannot be inflated without a parent, so a null parent is rejected up
        // front with a NullPointerException whose message is parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the merged views directly to parent, which is why
        // parent is what gets bound.
        inflater.inflate(R.layout.widget_poll_results, parent);
        return bind(parent);
    }

    public static WidgetPollResultsBinding bind(View rootView) {
        int id;
        // content is checked before progress; when both are missing, only content's id appears in
        // the message.
        missingId: {
            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) break missingId;
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) break missingId;
            return new WidgetPollResultsBinding(rootView, content, progress);
        }
        // The id left from the last lookup is the missing one and is turned into its resource name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
