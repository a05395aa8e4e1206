/*
 * Inflates the widget_polls_list merge layout into a required parent and binds nine views: the
 * three vote buttons and their container, the scroll view, two text views, the voting content
 * holder and a progress bar. The parent serves as root because the merge layout's views attach
 * directly to it. inflate adds the views and delegates to bind. bind searches below the root in a
 * fixed order and throws at the first id it cannot find, so a returned binding always has all nine
 * fields non-null.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltarix.seltarix.R;

/**
 * View binding of layout widget_polls_list (a merge layout: its views are children of the
 * WidgetPollsList they are inflated into), as the view binding generator writes it.
 */
public final class WidgetPollsListBinding implements ViewBinding {
    /**
     * This is the container the merge layout was inflated into, not a view declared in the layout.
     */
    private final View rootView;
    public final Button btnVoteAccept;
    public final Button btnVoteCancel;
    public final Button btnVoteResults;
    /**
     * This container is looked up on its own, separately from the three buttons; the binding does
     * not check that they are nested inside it.
     */
    public final LinearLayout controlButtons;
    public final ScrollView pollsScrolling;
    public final TextView tvMessage;
    public final TextView tvPollTitle;
    public final LinearLayout votingContentHolder;
    public final ProgressBar votingProgressBar;

    private WidgetPollsListBinding(View rootView, Button btnVoteAccept, Button btnVoteCancel, Button btnVoteResults, LinearLayout controlButtons, ScrollView pollsScrolling, TextView tvMessage, TextView tvPollTitle, LinearLayout votingContentHolder, ProgressBar votingProgressBar) {
        this.rootView = rootView;
        this.btnVoteAccept = btnVoteAccept;
        this.btnVoteCancel = btnVoteCancel;
        this.btnVoteResults = btnVoteResults;
        this.controlButtons = controlButtons;
        this.pollsScrolling = pollsScrolling;
        this.tvMessage = tvMessage;
        this.tvPollTitle = tvPollTitle;
        this.votingContentHolder = votingContentHolder;
        this.votingProgressBar = votingProgressBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static WidgetPollsListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent throws at once with the message parent, because a merge layout has nothing
        // to attach to without one.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The views become direct children of parent, and bind(parent) then resolves them from
        // there.
        inflater.inflate(R.layout.widget_polls_list, parent);
        return bind(parent);
    }

    public static WidgetPollsListBinding bind(View rootView) {
        // id carries the id of the current lookup out of the labeled block, so a break reports the
        // view that failed.
        int id;
        // The checks stop at the first miss. For example, if btn_vote_accept and btn_vote_cancel
        // are found but btn_vote_results is not, the exception names btn_vote_results and the six
        // later ids are not checked.
        missingId: {
            id = R.id.btn_vote_accept;
            Button btnVoteAccept = ViewBindings.findChildViewById(rootView, id);
            if (btnVoteAccept == null) break missingId;
            id = R.id.btn_vote_cancel;
            Button btnVoteCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnVoteCancel == null) break missingId;
            id = R.id.btn_vote_results;
            Button btnVoteResults = ViewBindings.findChildViewById(rootView, id);
            if (btnVoteResults == null) break missingId;
            id = R.id.control_buttons;
            LinearLayout controlButtons = ViewBindings.findChildViewById(rootView, id);
            if (controlButtons == null) break missingId;
            id = R.id.polls_scrolling;
            ScrollView pollsScrolling = ViewBindings.findChildViewById(rootView, id);
            if (pollsScrolling == null) break missingId;
            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) break missingId;
            id = R.id.tv_poll_title;
            TextView tvPollTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPollTitle == null) break missingId;
            id = R.id.voting_content_holder;
            LinearLayout votingContentHolder = ViewBindings.findChildViewById(rootView, id);
            if (votingContentHolder == null) break missingId;
            id = R.id.voting_progress_bar;
            ProgressBar votingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (votingProgressBar == null) break missingId;
            // This is reached only when all nine lookups succeeded, and the views are passed in
            // the same order as the constructor's parameters.
            return new WidgetPollsListBinding(rootView, btnVoteAccept, btnVoteCancel, btnVoteResults, controlButtons, pollsScrolling, tvMessage, tvPollTitle, votingContentHolder, votingProgressBar);
        }
        // getResourceName gives the package:type/name form of the id that failed, which becomes
        // part of the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
