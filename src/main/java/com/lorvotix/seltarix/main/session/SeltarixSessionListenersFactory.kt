/*
 * Adapts incoming session callbacks into TaskResult events that are delivered through coroutine
 * channels. Each callback starts a coroutine in the given scope, so a send that suspends on a full
 * channel does not hold up the caller.
 */
package com.lorvotix.seltarix.main.session

import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.SessionListeners
import com.lorvotix.seltarix.rtc.integration.models.IncomingConnectionData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.IncomingStreamData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
internal fun SessionListeners.Builder.from(
    scope: CoroutineScope,
    streamsChannel: SendChannel<TaskResult.StreamEvent>,
    connectionsChannel: SendChannel<TaskResult.ConnectionEvent>? = null,
    @Suppress("UNUSED_PARAMETER") signalsChannel: SendChannel<IncomingSignal>? = null,
): SessionListeners {
    // If the scope is already cancelled, the launched coroutine never runs and the event is lost;
    // a closed channel makes send throw inside that coroutine.
    val onStream: (IncomingStreamData) -> Unit = { data ->
        scope.launch { streamsChannel.send(data.toStreamEvent()) }
    }

    // Connection events are only forwarded when a channel for them is given.
    val onConnection: ((IncomingConnectionData) -> Unit)? =
        connectionsChannel?.let { ch ->
            { data -> scope.launch { ch.send(data.toConnectionEvent()) } }
        }

    return SessionListeners(
        onStream = onStream,
        onConnection = onConnection,
    )
}

/**
 * The when has no else branch, so a new IncomingStreamData subtype will not compile until it is
 * mapped here.
 */
private fun IncomingStreamData.toStreamEvent(): TaskResult.StreamEvent =
    when (this) {
        is IncomingStreamData.Received -> TaskResult.StreamEvent.Received(this.stream)
        is IncomingStreamData.Dropped -> TaskResult.StreamEvent.Dropped(this.stream)
    }

/**
 * Each variant maps to the same-named event and keeps the same data payload.
 */
private fun IncomingConnectionData.toConnectionEvent(): TaskResult.ConnectionEvent =
    when (this) {
        is IncomingConnectionData.Created -> TaskResult.ConnectionEvent.Created(this.data)
        is IncomingConnectionData.Destroyed -> TaskResult.ConnectionEvent.Destroyed(this.data)
    }
