/*
 * Runs one main-thread coroutine that reads connection events from a channel in order and reports
 * each outcome on a result channel. The primary, secondary and pending session slots are local
 * vars shared by the loop and the two local helpers. Replaced and Reconnecting events assign and
 * connect sessions through handleConnection, while Shutdown and Reconnecting disconnect and clear
 * every slot through doShutdown. Mute and unmute act only on the primary and secondary slots.
 * Every connect goes through connectPublisher, which ties the session's listeners to the caller's
 * scope.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.main.extensions.toDelayMillis
import com.lorvotix.seltarix.main.service.ConnectionLostResult
import com.lorvotix.seltarix.main.service.IncomingSessionError
import com.lorvotix.seltarix.main.service.ServiceTask.ConnectionEvent
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.main.session.createSessionListeners
import com.lorvotix.seltarix.rtc.integration.PublisherSession
import com.lorvotix.seltarix.rtc.integration.RtcSessionFactory
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * The returned Job finishes once taskChannel is closed and drained, and cancelling it also cancels
 * every connect launched inside it.
 */
fun CoroutineScope.handleConnectionToSessionTasks(
    taskChannel: ReceiveChannel<ConnectionEvent>,
    notifyChannel: SendChannel<TaskResult>,
    sessionTimeout: Int,
): Job = launch(Dispatchers.Main + CoroutineName("Speaker connection tasks")) {
    var primarySession: PublisherSession? = null
    var secondarySession: PublisherSession? = null
    var pendingSession: PublisherSession? = null

    // Because the connects are launched inside coroutineScope, this returns only after they all
    // finish, and a failing connect is thrown to the caller.
    suspend fun handleConnection(
        first: PublisherSession,
        second: PublisherSession,
    ) {
        coroutineScope {
            val firstId = first.sessionId()
            // An occupied primary slot is kept and not reconnected, so only the first session ever
            // fills it until doShutdown clears it.
            if (primarySession == null) {
                primarySession = first
                launch {
                    connectPublisher(
                        first,
                        this@handleConnectionToSessionTasks,
                        notifyChannel,
                    )
                }
            }

            // The second session is connected only if its id differs from the first. For example,
            // first A and second A leaves only A as primary.
            if (firstId != second.sessionId()) {
                // A secondary with the same id is not disconnected, but it is still reassigned and
                // connected again.
                if (secondarySession?.sessionId() != second.sessionId()) {
                    secondarySession?.disconnect()
                }
                secondarySession = second
                launch {
                    connectPublisher(
                        second,
                        this@handleConnectionToSessionTasks,
                        notifyChannel,
                    )
                }
            }
        }
    }

    // All three disconnects run at once and are awaited before the slots are cleared, so no slot
    // is nulled while its disconnect is still running.
    suspend fun doShutdown() {
        joinAll(
            launch {
                primarySession?.disconnect()
            },
            launch {
                secondarySession?.disconnect()
            },
            launch {
                pendingSession?.disconnect()
            },
        )

        primarySession = null
        secondarySession = null
        pendingSession = null
    }

    for (task in taskChannel) {
        Timber.d("handleConnection: $task")
        when (task) {
            is ConnectionEvent.Replaced -> {
                try {
                    handleConnection(
                        task.first,
                        task.second,
                    )
                    // This is sent only after both connects in handleConnection have completed.
                    notifyChannel.send(TaskResult.SessionReplaced(task.second.sessionId()))
                } catch (ex: Exception) {
                    Timber.e(ex, "Connection error")
                    notifyChannel.send(ConnectionLostResult(ex))
                }
            }

            is ConnectionEvent.SessionAdded -> {
                // Each new SessionAdded drops the previous pending session, so at most one pending
                // session is held.
                pendingSession?.disconnect()
                pendingSession = task.session
                // The connect is launched so the loop keeps reading events, and its failure is not
                // caught by any try block here.
                launch {
                    connectPublisher(
                        task.session,
                        this@handleConnectionToSessionTasks,
                        notifyChannel,
                    )
                }
            }

            is ConnectionEvent.Reconnecting -> {
                // The fixed one-second wait runs before the shutdown, and a second wait follows
                // it.
                delay(1000)
                // Cancellation is rethrown, any other failure of the shutdown is ignored
                try {
                    // The Result is discarded, so a failed shutdown still moves on to the
                    // reconnect.
                    Result.success(doShutdown())
                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: Throwable) {
                    Result.failure<Unit>(ex)
                }
                // An immediate reconnect waits a fixed 1000 ms. Otherwise the wait comes from
                // sessionTimeout through toDelayMillis.
                if (task.immediate) {
                    delay(1000)
                } else {
                    delay(sessionTimeout.toDelayMillis())
                }
                primarySession = null
                pendingSession = null
                // Cancellation is rethrown so that cancelling the Job stops a reconnect partway
                // through. Other failures become ConnectionLostResult.
                val result: Result<Unit> = try {
                    Result.success(handleConnection(task.first, task.second))
                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: Throwable) {
                    Result.failure(ex)
                }
                result
                    .onSuccess {
                        // The pending session from the event is connected only after the main pair
                        // reconnects successfully.
                        task.pending?.let { session ->
                            pendingSession = session
                            launch {
                                connectPublisher(
                                    session,
                                    this@handleConnectionToSessionTasks,
                                    notifyChannel,
                                )
                            }
                        }
                        notifyChannel.send(TaskResult.Reconnected(task.second.sessionId()))
                    }
                    .onFailure {
                        Timber.e("Connection error: $it")
                        notifyChannel.send(ConnectionLostResult(it))
                    }
            }

            is ConnectionEvent.IncomingSessionChanged -> {
                // A secondary that already has this id is kept as it is, and only the update is
                // reported.
                if (secondarySession?.sessionId() != task.session.sessionId()) {
                    secondarySession?.disconnect()
                    secondarySession = null
                    val primary = primarySession
                    // The new session becomes secondary only when a primary exists and has a
                    // different id. Otherwise the secondary slot stays null.
                    if (primary != null && primary.sessionId() != task.session.sessionId()) {
                        secondarySession = task.session
                        try {
                            // This connect is awaited directly, so the loop blocks until it
                            // finishes, and any error is reported as IncomingSessionError.
                            connectPublisher(
                                task.session,
                                this@handleConnectionToSessionTasks,
                                notifyChannel,
                            )
                            notifyChannel.send(TaskResult.IncomingSessionUpdated(task.session.sessionId()))
                        } catch (ex: Exception) {
                            Timber.e(ex, "Change incoming session error")
                            notifyChannel.send(IncomingSessionError(ex))
                        }
                    } else {
                        notifyChannel.send(TaskResult.IncomingSessionUpdated(task.session.sessionId()))
                    }
                } else {
                    notifyChannel.send(TaskResult.IncomingSessionUpdated(task.session.sessionId()))
                }
            }

            is ConnectionEvent.Shutdown -> {
                doShutdown()
                notifyChannel.send(TaskResult.PublicationStopped)
            }

            // Stopped and Started only mute or unmute the primary and secondary slots. The pending
            // session is left unchanged.
            ConnectionEvent.Stopped -> {
                primarySession?.mute()
                secondarySession?.mute()
            }

            ConnectionEvent.Started -> {
                primarySession?.unmute()
                secondarySession?.unmute()
            }

            else -> {
                Timber.w("unhandled task: $task")
            }
        }.identity()
    }
}

private suspend fun connectPublisher(
    session: PublisherSession,
    scope: CoroutineScope,
    notifyChannel: SendChannel<TaskResult>,
) {
    // The same channel is passed for both listener arguments, so all listener output goes to
    // notifyChannel.
    val sessionListener = RtcSessionFactory.createSessionListeners(
        scope,
        notifyChannel,
        notifyChannel,
    )

    session.connect(sessionListener)
}
