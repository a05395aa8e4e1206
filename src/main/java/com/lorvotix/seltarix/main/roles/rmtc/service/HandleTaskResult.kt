/*
 * Dispatches one TaskResult to the EventLoop handler for its type and passes only the arguments
 * that handler takes; every branch except the fallback passes the manager. The subscribers map and
 * the targetSession box are mutable holders owned by the caller. Handlers such as progress,
 * subscribed and connecting receive them, so changes they make are visible to the caller after
 * this returns. A result type with no branch here reaches only the fallback, which logs a warning
 * and does nothing else.
 */
package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.ConnectionLostResult
import com.lorvotix.seltarix.main.service.ConnectionRestoredResult
import com.lorvotix.seltarix.main.service.ResultComplete
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import kotlin.properties.ReadWriteProperty
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Routes task results to the matching event loop handler.
 */
internal fun handleTaskResult(
    manager: RmtcConnectionManager,
    subscribers: MutableMap<String, SeltarixStreamSubscriber>,
    sessionId: String,
    sessionProperty: ReadWriteProperty<Any?, String?>,
    targetSession: Ref.ObjectRef<String?>,
    scope: CoroutineScope,
    result: TaskResult,
) {
    // Logs every result before dispatch, including those that end up in the fallback branch.
    Timber.a("taskResultChannel.onReceive: $result")
    // Branches are tested from top to bottom and the first match wins, so if one result type
    // extends another, the narrower type must stay above the broader one.
    when (result) {
        is TaskResult.Started -> EventLoop.started(
            manager,
            subscribers,
            sessionId,
            sessionProperty,
            result,
        )
        is TaskResult.Progress -> EventLoop.progress(
            manager,
            targetSession,
            subscribers,
            sessionId,
            sessionProperty,
            result,
        )
        is TaskResult.Finished -> EventLoop.finished(
            manager,
            result,
        )
        is TaskResult.Paused -> EventLoop.paused(
            manager,
        )
        is ConnectionLostResult -> EventLoop.connectionLost(
            manager,
            result,
        )
        is TaskResult.Resumed -> EventLoop.resumed(
            manager,
        )
        is TaskResult.Error.Connection -> EventLoop.errorConnection(
            manager,
            result,
        )
        is TaskResult.Subscribed -> EventLoop.subscribed(
            subscribers,
            manager,
            targetSession,
            sessionId,
            sessionProperty,
            scope,
            result,
        )
        is ConnectionRestoredResult -> EventLoop.connectionRestored(
            manager,
        )
        is ResultComplete -> EventLoop.complete(manager)
        is TaskResult.Error.Other -> EventLoop.errorOther(
            subscribers,
            manager,
            result,
        )
        is TaskResult.Connecting -> EventLoop.connecting(
            manager,
            sessionId,
            targetSession,
            sessionProperty,
            result,
        )
        is TaskResult.Muted -> EventLoop.muted(
            manager,
            result,
        )
        is TaskResult.Unmuted -> EventLoop.unmuted(
            manager,
            result,
        )
        // Without is, these two branches compare by equality with the values TaskResult.Stopped
        // and TaskResult.Idle rather than testing the type.
        TaskResult.Stopped -> EventLoop.stopped(manager)
        TaskResult.Idle -> EventLoop.idle(manager)
        else -> {
            Timber.w("unhandled result: $result")
        }
    }.identity()
}
