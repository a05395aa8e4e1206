/*
 * Routes one TaskResult to its handler in InterpreterConnectionManagerEventLoop, logging it first.
 * The caller owns the shared state and passes the same objects on each call: the two language
 * holders, the string delegate, the subscriber map and the flag. Handlers can update these in
 * place, so a later result sees what an earlier one changed. Each branch passes only the pieces
 * its handler needs. A result that no branch matches is logged as a warning and otherwise dropped.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.service.ConnectionLostResult
import com.lorvotix.seltarix.main.service.ConnectionRestoredResult
import com.lorvotix.seltarix.main.service.ResultComplete
import com.lorvotix.seltarix.main.service.SessionClosedResult
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import kotlin.jvm.internal.Ref
import kotlin.properties.ReadWriteProperty
import timber.log.Timber

internal fun handleTaskResult(
    manager: InterpreterConnectionManager,
    outgoingLanguageRef: Ref.ObjectRef<String>,
    incomingLanguageRef: Ref.ObjectRef<String>,
    stringObserver: ReadWriteProperty<Any?, String>,
    subscribers: MutableMap<String, SeltarixStreamSubscriber>,
    flag: Ref.BooleanRef,
    sessionId: String,
    result: TaskResult,
) {
    // Local alias for the event-loop object, so each branch below reads shorter.
    val seam: InterpreterConnectionManagerEventLoop = InterpreterConnectionManagerEventLoop
    Timber.a("taskResultChannel.onReceive: $result")
    // Branches are tested top to bottom and the first match wins, so a result that fits several
    // types goes to the earliest branch. The outgoing and incoming language holders have the same
    // type, so swapping them in an argument list would still compile; check the order against each
    // handler's parameters.
    when (result) {
        is TaskResult.Started -> seam.handleStarted(
            manager, outgoingLanguageRef,
            incomingLanguageRef, stringObserver, result
        )
        is TaskResult.Failed -> seam.handleFailed(
            manager, outgoingLanguageRef,
            stringObserver, result
        )
        is TaskResult.StreamAdded -> seam.handleStreamAdded(
            manager, outgoingLanguageRef,
            incomingLanguageRef, stringObserver, result
        )
        is TaskResult.StreamRemoved -> seam.handleStreamRemoved(
            manager, outgoingLanguageRef,
            stringObserver, result
        )
        is TaskResult.Ready -> seam.handleReady(manager)
        is TaskResult.Disconnected -> seam.handleDisconnected(manager)
        is TaskResult.Recovered -> seam.handleRecovered(manager)
        is ConnectionLostResult -> seam.handleConnectionLost(manager, result)
        is ResultComplete -> seam.handleResultComplete(manager)
        is SessionClosedResult -> seam.handleSessionClosed(manager)
        is TaskResult.SubscriptionResult.Updated -> seam.handleSubscriptionUpdated(manager, result)
        is TaskResult.Tracking -> seam.handleTracking(
            subscribers, manager,
            incomingLanguageRef, flag,
            stringObserver, result
        )
        is ConnectionRestoredResult -> seam.handleConnectionRestored(manager)
        is TaskResult.SubscriptionResult.Failed -> seam.handleSubscriptionFailed(
            subscribers,
            manager, result
        )
        is TaskResult.Reconnected -> seam.handleReconnected(manager, subscribers, result)
        is TaskResult.ChannelChanged -> seam.handleChannelChanged(
            incomingLanguageRef, manager,
            outgoingLanguageRef, stringObserver, result
        )
        is TaskResult.DeviceChanged -> seam.handleDeviceChanged(
            outgoingLanguageRef, manager,
            stringObserver, result
        )
        // Finished and Cancelled are matched by equality rather than by type, and both pass the
        // flag as remoteFinished along with the session id and subscriber map.
        TaskResult.Finished -> seam.handleFinished(
            remoteFinished = flag,
            manager = manager,
            outgoingLanguageRef = outgoingLanguageRef,
            sessionId = sessionId,
            subscribers = subscribers,
            stringObserver = stringObserver,
        )
        TaskResult.Cancelled -> seam.handleCancelled(
            remoteFinished = flag,
            manager = manager,
            outgoingLanguageRef = outgoingLanguageRef,
            sessionId = sessionId,
            subscribers = subscribers,
            stringObserver = stringObserver,
        )
         else -> Timber.w("unhandled result: $result")
    }.identity()
}
