/*
 * Starts the coroutine that handles an audio session's connection work. launchConnectionHandler
 * rejects a null task or notify channel. It then launches, with the audio session passed as the
 * scope, a coroutine on the main dispatcher labelled "Audience connection". That coroutine is
 * given the task channel, the session and the notify channel.
 */
package com.lorvotix.seltarix.main.roles.audience.service;

import app.core.AudioSession;
import app.core.ContextCombiner;
import app.core.CoroutineLabel;
import app.core.CoroutineLauncher;
import app.core.DispatcherContext;
import app.core.Dispatchers;
import app.core.HandlerHolder;
import kotlin.jvm.internal.Intrinsics;
import app.core.MainDispatcherLoader;

public abstract class AudienceSessionLauncher {
    public static final void launchConnectionHandler(AudioSession audioSession, kotlinx.coroutines.channels.a taskChannel, kotlinx.coroutines.channels.a notifyChannel) {
        Intrinsics.checkNotNullParameter(taskChannel, "taskChannel");
        Intrinsics.checkNotNullParameter(notifyChannel, "notifyChannel");

        DispatcherContext defaultDispatcher = Dispatchers.Default;
        HandlerHolder mainDispatcher = MainDispatcherLoader.mainDispatcher;
        CoroutineLabel coroutineName = new CoroutineLabel("Audience connection");

        CoroutineLauncher.launch(audioSession, ContextCombiner.plus(mainDispatcher, coroutineName), null, new AudienceSessionHandlerKt$handleConnectionToAudienceSession$1(taskChannel, audioSession, notifyChannel, null), 2);
    }
}
