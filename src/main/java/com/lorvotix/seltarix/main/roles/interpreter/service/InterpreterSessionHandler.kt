/*
 * Runs one main-thread coroutine that reads connection events in order and keeps up to three
 * publisher sessions connected, in the main, incoming and outgoing roles. Each role has a session
 * slot and a deferred connect job, held as local variables that persist from one event to the
 * next. Connect and Reconnect fill the slots through handleConnection. The pending and ready
 * events swap the incoming or outgoing session, Shutdown closes everything, and Mute and Unmute
 * act on the incoming and outgoing sessions. Results go out on notifyChannel as TaskResult values,
 * and listeners built from the caller's scope forward incoming signals to signalsResultChannel.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service

import com.lorvotix.seltarix.core.utils.exhaustive
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.ConnectionLostResult
import com.lorvotix.seltarix.main.service.IncomingSessionError
import com.lorvotix.seltarix.main.service.OutgoingSessionError
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.main.session.from
import com.lorvotix.seltarix.rtc.integration.EmptySession
import com.lorvotix.seltarix.rtc.integration.PublisherSession
import com.lorvotix.seltarix.rtc.integration.SessionListeners
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * Returns the launched Job. The connect jobs started by the event handlers are its children, so
 * cancelling it also cancels them.
 */
fun CoroutineScope.handleConnectionToSessionTasks(
    taskChannel: ReceiveChannel<AudioLevelTask.ConnectionEvent>,
    signalsResultChannel: SendChannel<IncomingSignal>,
    notifyChannel: SendChannel<TaskResult>
): Job = launch(Dispatchers.Main + CoroutineName("Interpreter connection tasks")) {
    // A null slot means the role is free. A non-null job marks a connect that was already started
    // for that role.
    var mainSession: PublisherSession? = null
    var inSession: PublisherSession? = null
    var outSession: PublisherSession? = null

    var mainJob: Deferred<Unit>? = null
    var inJob: Deferred<Unit>? = null
    var outJob: Deferred<Unit>? = null

    // The listeners are built from the extension receiver, which is the caller's scope, not this
    // launched job. Signals and notifications therefore keep flowing through that scope.
    suspend fun connectTo(session: PublisherSession) {
        session.connect(
            SessionListeners.Builder.from(
                this@handleConnectionToSessionTasks,
                notifyChannel,
                signalsChannel = signalsResultChannel
            )
        )
    }

    // Connect jobs are cancelled before their sessions close. The three closes run in parallel,
    // and coroutineScope returns only after all of them finish. If any close fails, awaitAll
    // rethrows the failure and the other closes are cancelled. Slots and jobs stay set; Reconnect
    // clears them itself afterwards.
    suspend fun doShutdown() {
        coroutineScope {
            mainJob?.cancel()
            inJob?.cancel()
            outJob?.cancel()
            awaitAll(
                async { mainSession?.close() },
                async { inSession?.close() },
                async { outSession?.close() },
            )
        }
    }

    // Connects the sessions that are not connected yet and waits until all of them are done
    suspend fun handleConnection(
        main: PublisherSession,
        incoming: PublisherSession,
        outgoing: PublisherSession
    ) = coroutineScope {
        // Main and incoming are connected only when both their slot and their job are empty, so a
        // repeated Connect leaves them as they are. An incoming session with the same id as main
        // is not connected a second time. For example, main "a" with incoming "a" gives one
        // connection.
        val mainSessionId = main.id()
        if (mainSession == null && mainJob == null) {
            mainSession = main
            mainJob = async { connectTo(main) }
        }

        val incomingSessionId = incoming.id()

        if (inSession == null && inJob == null && incomingSessionId != mainSessionId) {
            inSession = incoming
            inJob = async { connectTo(incoming) }
        }

        // Outgoing is connected whenever its id differs from the incoming id; a held outgoing
        // session is closed first.
        if (incomingSessionId != outgoing.id()) {
            // The previous outgoing session is closed inside runCatching, so a failing close does
            // not stop the new outgoing session from connecting.
            outJob?.cancel()
            runCatching { outSession?.close() }
            outSession = outgoing
            outJob = async {
                connectTo(outgoing)
            }
        }
        // Each await rethrows that connect's failure to the Connect or Reconnect handler. It may
        // also await a job started by an earlier event.
        mainJob?.await()
        inJob?.await()
        outJob?.await()
    }

    // send suspends while the channel is full, which holds up processing of the next event until
    // the consumer catches up.
    suspend fun notifyResult(result: TaskResult) = notifyChannel.send(result)

    // The loop ends when taskChannel is closed. Events never overlap, so each handler sees the
    // slots exactly as the previous handler left them.
    for (event in taskChannel) {
        when (event) {
            is AudioLevelTask.ConnectionEvent.Connect -> {
                // CancellationException is rethrown so that cancelling the job is not reported as
                // a lost connection. Every other throwable becomes a failed Result.
                val result = try {
                    Result.success(handleConnection(event.connectedSession, event.pendingSession, event.queueSession))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                result.onSuccess {
                    // An EmptySession in the outgoing slot is reported as Connected with the
                    // incoming id only. Any other outgoing session is reported with its id and the
                    // session itself.
                    if (outSession is EmptySession) {
                        notifyResult(TaskResult.Connected(event.pendingSession.id()))
                    } else {
                        notifyResult(
                            TaskResult.ConnectedWithOutgoing(
                                event.pendingSession.id(),
                                event.queueSession.id(),
                                event.queueSession
                            )
                        )
                    }
                }.onFailure { error ->
                    Timber.e(error, "Connection error: $error")
                    notifyResult(ConnectionLostResult(error))
                }
                Unit
            }

            is AudioLevelTask.ConnectionEvent.Reconnect -> {
                // The shutdown result is built but not used, so a failed shutdown still goes on to
                // the second pause and to the reconnect.
                delay(1000L)
                try {
                    Result.success(doShutdown())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure<Unit>(e)
                }
                delay(1000L)
                // Clearing every slot and job makes handleConnection connect all three sessions
                // from scratch.
                mainSession = null
                inSession = null
                outSession = null
                mainJob = null
                inJob = null
                outJob = null
                val result = try {
                    Result.success(handleConnection(event.connectedSession, event.pendingSession, event.queueSession))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                result.onSuccess {
                    if (outSession is EmptySession) {
                        notifyResult(TaskResult.SessionsReconnected(event.pendingSession.id(), event.connectedSession))
                    } else {
                        notifyResult(
                            TaskResult.ReconnectedWithOutgoing(
                                event.pendingSession.id(),
                                event.queueSession.id(),
                                event.connectedSession,
                                event.queueSession
                            )
                        )
                    }
                }.onFailure { error ->
                    Timber.e("Connection error: $error")
                    notifyResult(ConnectionLostResult(error))
                }
                Unit
            }

            is AudioLevelTask.ConnectionEvent.PendingConnectionEvent -> {
                // If the current outgoing session has the new incoming id, the outgoing role moves
                // to the pending session. Otherwise only the outgoing job is cancelled and
                // dropped, while outSession stays set.
                if (outSession?.id() == event.session.id()) {
                    outJob?.cancel()
                    runCatching { outSession?.close() }
                    Timber.d("Change OUT session because of IN session")
                    outSession = event.pendingSession
                    outJob = async {
                        connectTo(event.pendingSession)
                    }
                } else {
                    outJob?.cancel()
                    outJob = null
                }

                // The current incoming session is closed in every case. A new one is connected
                // only when the event session is neither the current incoming nor main. With main
                // "a", incoming "b" and event session "b", the incoming slot is simply cleared.
                val changeIncoming = inSession?.id() != event.session.id() &&
                    mainSession?.id() != event.session.id()
                inJob?.cancel()
                runCatching { inSession?.close() }
                if (changeIncoming) {
                    Timber.d("Change IN session")
                    inSession = event.session
                    inJob = async {
                        connectTo(event.session)
                    }
                } else {
                    inSession = null
                    inJob = null
                }

                try {
                    inJob?.await()
                    outJob?.await()
                    // An outgoing session is reported only when this event started a new outgoing
                    // connect.
                    val outgoing = if (outJob != null) event.pendingSession else null
                    when {
                        outSession is EmptySession -> notifyResult(
                            TaskResult.IncomingSessionChanged.StubOutgoing(event.session.id())
                        )
                        outgoing != null -> notifyResult(
                            TaskResult.IncomingSessionChanged.WithOutgoing(event.session.id(), outgoing.id(), outgoing)
                        )
                        else -> notifyResult(
                            TaskResult.IncomingSessionChanged.WithoutOutgoing(event.session.id())
                        )
                    }
                } catch (e: Exception) {
                    Timber.e("Change incoming session error: $e")
                    notifyResult(IncomingSessionError(e))
                }
                Unit
            }

            is AudioLevelTask.ConnectionEvent.ReadyConnectionEvent -> {
                // If the event session is already the outgoing one, the incoming references are
                // dropped without closing, and the change is reported at once with the ready
                // session's id.
                val sameOutgoing = outSession?.id() == event.session.id()
                val outgoingChanged = !sameOutgoing
                if (!sameOutgoing) {
                    outJob?.cancel()
                    runCatching { outSession?.close() }
                    Timber.d("Change OUT session")
                    // A session with an empty id frees the outgoing slot instead of connecting.
                    if (event.session.id().isNotEmpty()) {
                        outSession = event.session
                        outJob = async {
                            connectTo(event.session)
                        }
                    } else {
                        outSession = null
                        outJob = null
                    }
                } else {
                    inSession = null
                    inJob = null
                    notifyResult(
                        TaskResult.OutgoingSessionChanged(event.readySession.id(), event.session.id(), event.session)
                    )
                }

                // This check runs after the outgoing slot may have been replaced, so it compares
                // against the current incoming session.
                val sameIncoming = inSession?.id() == event.session.id()
                if (outgoingChanged) {
                    // the new outgoing session was the incoming one, so the incoming one moves
                    if (sameIncoming) {
                        inJob?.cancel()
                        runCatching { inSession?.close() }
                        Timber.d("Change IN session because of OUT session")
                        inSession = event.readySession
                        inJob = async {
                            connectTo(event.readySession)
                        }
                    } else {
                        // Only the job is dropped; inSession keeps its session.
                        inJob = null
                    }

                    try {
                        inJob?.await()
                        outJob?.await()
                        // The incoming id is reported only when the incoming role moved to the
                        // ready session in this event.
                        val incoming = if (inJob != null) event.readySession else null
                        notifyResult(
                            TaskResult.OutgoingSessionChanged(incoming?.id(), event.session.id(), event.session)
                        )
                    } catch (e: Exception) {
                        Timber.e("Change outgoing session error: $e")
                        notifyResult(OutgoingSessionError(e))
                    }
                }
                Unit
            }

            is AudioLevelTask.ConnectionEvent.Shutdown -> {
                // Close failures are swallowed, so ShutdownComplete is sent even when a close
                // fails.
                runCatching { doShutdown() }
                notifyResult(TaskResult.ShutdownComplete)
            }

            AudioLevelTask.ConnectionEvent.Mute -> {
                // The main session is never muted here, only the incoming and outgoing ones.
                inSession?.mute()
                outSession?.mute()
            }

            AudioLevelTask.ConnectionEvent.Unmute -> {
                inSession?.unmute()
                outSession?.unmute()
            }

            else -> {
                // Any other event is logged and skipped, and the loop goes on.
                Timber.w("unhandled task: $event")
            }
        }.exhaustive
    }
}
