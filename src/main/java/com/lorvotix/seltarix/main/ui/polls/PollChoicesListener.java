package com.lorvotix.seltarix.main.ui.polls;

import app.core.Checks;
import app.core.CoroutineLauncher;
import app.core.EmptyResult;
import app.core.JoinUtils;
import app.core.LoggerHolder;
import app.core.OneArgFunction;
import app.core.ProviderWrapper;
import app.core.StringSupport;

import java.util.List;

/**
 * Sends the choices picked in a poll to the view model to be submitted.
 */
public final class PollChoicesListener implements OneArgFunction {
    public final WidgetPolls polls;

    public PollChoicesListener(WidgetPolls widgetPolls) {
        this.polls = widgetPolls;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        int defaultState = WidgetPolls.DEFAULT_STATE;
        Checks.checkParameter(list, "choices");
        ProviderWrapper viewModel = this.polls.getViewModel();
        // An empty list only logs a warning and launches nothing. Either way the result is
        // EmptyResult.
        if (list.isEmpty()) {
            LoggerHolder.logger.warn("Choices is empty. You must not do voting if there's no choices");
        } else {
            LoggerHolder.logger.info(StringSupport.concat("Selected choices: ", JoinUtils.joinToString(list, null, null, null, null, 63)));
            CoroutineLauncher.launch(viewModel.scope, null, null, new VmPoll$acceptChoices$1(viewModel, list, null), 3);
        }
        return EmptyResult.INSTANCE;
    }
}
