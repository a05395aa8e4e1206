/*
 * Starts the coroutine that works through a speaker connection manager's connection tasks, running
 * it on the main dispatcher under a fixed coroutine name.
 */
package com.lorvotix.seltarix.main.roles.speaker.service;

import app.core.BackgroundDispatcher;
import app.core.ContextUtils;
import app.core.CoroutineLauncher;
import app.core.DispatcherRegistry;
import app.core.MainDispatcherHolder;
import app.core.Checks;
import app.core.TaskName;
import app.core.UiDispatcher;

import com.lorvotix.seltarix.main.session.BasePublishableConnectionManager;

public abstract class SessionTaskLauncher {
    /**
     * Both channels and the int are handed unchanged to the launched task. SpeakerSession passes
     * its retryCount as the int.
     */
    public static final void handleConnectionToSessionTasks(final BasePublishableConnectionManager connectionManager,
                               final kotlinx.coroutines.channels.a taskChannel,
                               final kotlinx.coroutines.channels.a notifyChannel, int i) {
        Checks.checkParameter(taskChannel, "taskChannel");
        Checks.checkParameter(notifyChannel, "notifyChannel");
        BackgroundDispatcher dispatchers = DispatcherRegistry.defaultDispatcher;
        UiDispatcher mainContext = MainDispatcherHolder.dispatcher;
        TaskName coroutineName = new TaskName("Speaker connection tasks");
        // Calling getClass() dereferences mainContext, so a null dispatcher throws before anything
        // is launched.
        mainContext.getClass();
        // The coroutine name and main dispatcher are combined into one context, so the task loop
        // runs on the main dispatcher under that name.
        CoroutineLauncher.launch(connectionManager, ContextUtils.combine(mainContext,
                coroutineName),
                null, new SpeakerSessionHandlerKt$handleConnectionToSessionTasks$1(taskChannel, i, connectionManager, notifyChannel, null), 2);
    }
}
