package com.lorvotix.seltarix.main.ui.polls;

import app.core.Checks;
import app.core.CoroutineLauncher;
import app.core.PollsState;
import app.core.ProviderWrapper;
import app.core.WidgetPollsBindings;

import android.widget.RadioGroup;

import com.lorvotix.seltarix.main.ui.buttons.RadioButtonWithCenterDrawable;

import kotlinx.coroutines.flow.h;

/**
 * Moves the polls view model between VOTES and RESULTS when the tab radio selection changes.
 */
public final class PollsRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    public final WidgetPolls polls;

    public PollsRadioGroupListener(WidgetPolls widgetPolls) {
        this.polls = widgetPolls;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int defaultState = WidgetPolls.DEFAULT_STATE;
        Checks.checkParameter(radioGroup, "<unused var>");
        WidgetPollsBindings widgetPollsBindings = this.polls.bindings;
        if (i == ((RadioButtonWithCenterDrawable) widgetPollsBindings.votesButton).getId()) {
            ProviderWrapper viewModel = this.polls.getViewModel();
            h stateFlow = viewModel.state;
            // Checking the tab that is already shown returns early, so no second fetch starts.
            if (Checks.isEqual(stateFlow.getValue(), PollsState.VOTES)) {
                return;
            }
            // The state is switched before fetching. It stays switched even when canFetchVotes is
            // false and nothing loads.
            stateFlow.j(null, PollsState.VOTES);
            if (viewModel.canFetchVotes) {
                CoroutineLauncher.launch(viewModel.scope, null, null, new VmPoll$fetchVotes$1(viewModel, null), 3);
                return;
            }
            return;
        }
        // A checked id matching neither button leaves the state unchanged.
        if (i == ((RadioButtonWithCenterDrawable) widgetPollsBindings.resultsButton).getId()) {
            ProviderWrapper viewModel2 = this.polls.getViewModel();
            h stateFlow2 = viewModel2.state;
            if (Checks.isEqual(stateFlow2.getValue(), PollsState.RESULTS)) {
                return;
            }
            stateFlow2.j(null, PollsState.RESULTS);
            if (viewModel2.canFetchResults) {
                CoroutineLauncher.launch(viewModel2.scope, null, null, new VmPoll$fetchResults$1(viewModel2, null), 3);
            }
        }
    }
}
