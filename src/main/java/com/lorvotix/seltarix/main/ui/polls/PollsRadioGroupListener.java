package com.lorvotix.seltarix.main.ui.polls;

import app.core.Checks;

import com.seltarix.seltarix.databinding.WidgetPollsBinding;

import android.widget.RadioGroup;


/**
 * Moves the polls view model between its voting and results pages when the tab radio selection
 * changes (VmPoll.openVotes / openResults).
 */
public final class PollsRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    public final WidgetPolls polls;

    public PollsRadioGroupListener(WidgetPolls widgetPolls) {
        this.polls = widgetPolls;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        Checks.checkParameter(radioGroup, "<unused var>");
        WidgetPollsBinding widgetPollsBindings = this.polls.getBindings();
        if (i == widgetPollsBindings.votesButton.getId()) {
            // Checking the tab that is already shown starts no second fetch; the page is switched
            // even when the votes are already loaded and nothing loads.
            this.polls.getViewModel().openVotes();
            return;
        }
        // A checked id matching neither button leaves the state unchanged.
        if (i == widgetPollsBindings.resultsButton.getId()) {
            this.polls.getViewModel().openResults();
        }
    }
}
