/*
 * Kotlin-callable callback that hands a list of poll choices to the polls widget's view model,
 * returning Unit as a Function1 must.
 */
package com.lorvotix.seltarix.main.ui.polls;

import app.core.Checks;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PollChoicesListener implements Function1<List<?>, Unit> {
    public final WidgetPolls polls;

    public PollChoicesListener(WidgetPolls widgetPolls) {
        this.polls = widgetPolls;
    }

    @Override
    public final Unit invoke(List<?> obj) {
        List list = obj;
        // The null check runs before the view model is looked up, so acceptChoices is never
        // reached with null.
        Checks.checkParameter(list, "choices");
        VmPoll viewModel = this.polls.getViewModel();
        // An empty list only logs a warning and launches nothing (VmPoll.acceptChoices).
        viewModel.acceptChoices(list);
        return Unit.INSTANCE;
    }
}
