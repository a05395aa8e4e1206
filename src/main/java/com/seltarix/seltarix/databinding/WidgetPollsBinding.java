/*
 * Inflates the widget_polls merge layout into a required parent and binds six children: the
 * answers list, the results widget, the polls list, the two radio buttons and their radio group.
 * The parent becomes the binding's root, since a merge layout contributes only children. inflate
 * adds the views and then delegates to bind. bind either returns a binding with all six views
 * non-null or throws at the first id it cannot find.
 */
package com.seltarix.seltarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvotix.seltarix.main.ui.buttons.RadioButtonWithCenterDrawable;
import com.lorvotix.seltarix.main.ui.polls.WidgetPollResultAnswersList;
import com.lorvotix.seltarix.main.ui.polls.WidgetPollResults;
import com.lorvotix.seltarix.main.ui.polls.WidgetPollsList;
import com.seltarix.seltarix.R;

/**
 * View binding of layout widget_polls (a merge layout: its views are children of the WidgetPolls
 * they are inflated into), as the view binding generator writes it.
 */
public final class WidgetPollsBinding implements ViewBinding {
    /**
     * This is the parent passed to inflate or bind, which owns the merged children.
     */
    private final View rootView;
    public final WidgetPollResultAnswersList pollAnswers;
    public final WidgetPollResults pollResults;
    public final WidgetPollsList pollsList;
    public final RadioButtonWithCenterDrawable resultsButton;
    public final RadioGroup rgVote;
    public final RadioButtonWithCenterDrawable votesButton;

    private WidgetPollsBinding(View rootView, WidgetPollResultAnswersList pollAnswers, WidgetPollResults pollResults,
            WidgetPollsList pollsList, RadioButtonWithCenterDrawable resultsButton, RadioGroup rgVote,
            RadioButtonWithCenterDrawable votesButton) {
        this.rootView = rootView;
        this.pollAnswers = pollAnswers;
        this.pollResults = pollResults;
        this.pollsList = pollsList;
        this.resultsButton = resultsButton;
        this.rgVote = rgVote;
        this.votesButton = votesButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static WidgetPollsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent is refused before inflation because the merged views need a container to
        // attach to.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This attaches the layout's views straight to parent, so bind(parent) can find them below
        // it.
        inflater.inflate(R.layout.widget_polls, parent);
        return bind(parent);
    }

    public static WidgetPollsBinding bind(View rootView) {
        int id;
        // id is updated before each lookup so that, after a break, it names the view that was
        // missing.
        missingId: {
            // The lookups run in declaration order. If poll_answers is present but poll_results is
            // absent, the break happens here, id is R.id.poll_results, and the later ids are never
            // checked.
            id = R.id.poll_answers;
            // A view found under this id but of another class fails at this assignment with a
            // ClassCastException, not with the missing-view exception.
            WidgetPollResultAnswersList pollAnswers = ViewBindings.findChildViewById(rootView, id);
            if (pollAnswers == null) break missingId;
            id = R.id.poll_results;
            WidgetPollResults pollResults = ViewBindings.findChildViewById(rootView, id);
            if (pollResults == null) break missingId;
            id = R.id.polls_list;
            WidgetPollsList pollsList = ViewBindings.findChildViewById(rootView, id);
            if (pollsList == null) break missingId;
            id = R.id.results_button;
            RadioButtonWithCenterDrawable resultsButton = ViewBindings.findChildViewById(rootView, id);
            if (resultsButton == null) break missingId;
            id = R.id.rg_vote;
            RadioGroup rgVote = ViewBindings.findChildViewById(rootView, id);
            if (rgVote == null) break missingId;
            id = R.id.votes_button;
            RadioButtonWithCenterDrawable votesButton = ViewBindings.findChildViewById(rootView, id);
            if (votesButton == null) break missingId;
            // This is reached only after all six lookups returned non-null views.
            return new WidgetPollsBinding(rootView, pollAnswers, pollResults, pollsList, resultsButton, rgVote, votesButton);
        }
        // Resolves the failed id to its resource name, so the exception message names the missing
        // view in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
