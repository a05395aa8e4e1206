/*
 * Routes each TaskResult to the matching TranslatorEventLoop handler, giving each handler only the
 * pieces of shared state it needs. The caller owns that state: the subscriber map and the Ref
 * holders for the session id, the tokens, the session name and the result processor job are passed
 * as mutable holders so that handlers can update them. Every call must therefore receive the same
 * instances for those updates to carry over from one result to the next. The audio state is handed
 * over as its ReadWriteProperty delegate, so handlers can read and write it.
 */
package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.ConnectionRestoredResult
import com.lorvotix.seltarix.main.service.ConnectionLostResult
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.main.service.ResultComplete
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import kotlin.properties.ReadWriteProperty

internal suspend fun handleTaskResult(
    scope: CoroutineScope,
    manager: TranslatorConnectionManager,
    eventCode: String,
    audioState: ReadWriteProperty<Any?, String>,
    taskResultProcessorJob: Ref.ObjectRef<Job?>,
    subscribers: MutableMap<String, SeltarixStreamSubscriber>,
    currentSessionId: Ref.ObjectRef<String?>,
    secondaryToken: Ref.ObjectRef<String?>,
    sessionToken: Ref.ObjectRef<String?>,
    sessionName: Ref.ObjectRef<String?>,
    event: TaskResult
) {
    // Every result is logged with its full text before it is dispatched.
    Timber.a("taskResultChannel.onReceive: $event")
    // The first matching branch wins, so a result that fits several listed types goes to the
    // earliest of them, and anything not listed only reaches the warning in the else branch.
    when (event) {
        is TaskResult.Connected -> TranslatorEventLoop.onConnected(manager, eventCode, audioState, event)
        is TaskResult.Reconnected -> TranslatorEventLoop.onReconnected(
            manager,
            audioState,
            taskResultProcessorJob,
            scope,
            subscribers,
            currentSessionId,
            event
        )

        is TaskResult.Disconnected -> TranslatorEventLoop.onDisconnected(manager, event)
        is TaskResult.Closed -> TranslatorEventLoop.onClosed(manager)
        is ConnectionLostResult -> TranslatorEventLoop.onConnectionLost(manager, event)
        is TaskResult.Idle -> TranslatorEventLoop.onIdle(manager)
        is TaskResult.Stream.Failure -> TranslatorEventLoop.onStreamFailure(manager, event)
        is TaskResult.Retry -> TranslatorEventLoop.onRetry(
            subscribers,
            taskResultProcessorJob,
            manager,
            secondaryToken,
            audioState,
            eventCode,
            scope,
            event
        )

        is ConnectionRestoredResult -> TranslatorEventLoop.onConnectionRestored(manager)
        is ResultComplete -> TranslatorEventLoop.onResultComplete(
            sessionToken,
            sessionName,
            currentSessionId,
            secondaryToken,
            eventCode,
            manager,
            audioState,
            subscribers
        )

        is TaskResult.Stream.Error -> TranslatorEventLoop.onStreamError(
            subscribers,
            manager,
            eventCode,
            secondaryToken,
            audioState,
            event
        )

        is TaskResult.Status -> TranslatorEventLoop.onStatus(
            sessionToken,
            sessionName,
            manager,
            eventCode,
            secondaryToken,
            audioState,
            subscribers,
            taskResultProcessorJob,
            scope,
            currentSessionId,
            event
        )

        is TaskResult.Update -> TranslatorEventLoop.onUpdate(manager, event)
        is TaskResult.Ready -> TranslatorEventLoop.onReady(manager, event)
        // Stopped and Finished are matched by equality rather than with an is type check.
        TaskResult.Stopped -> TranslatorEventLoop.onStopped(
            manager,
            audioState,
            subscribers,
            eventCode,
            secondaryToken
        )

        // Finished receives exactly the same arguments as Stopped; only the handler that is called
        // differs.
        TaskResult.Finished -> TranslatorEventLoop.onFinished(
            manager,
            audioState,
            subscribers,
            eventCode,
            secondaryToken
        )

        else -> Timber.w("unhandled result: $event")
    }.identity()
}
