/*
 * Owns a Main-dispatcher coroutine scope that carries one room's incoming signals into a shared
 * flow. On construction it starts a loop that moves each signal from signalChannel to
 * incomingSignalFlow. It then picks a WebSocket or Opentok messenger from the stored signaling
 * type, registers signalChannel with it and starts the handshake through handleSignaling.
 */
package com.lorvotix.seltarix.main.roles.audience.service

import android.content.Context
import com.com.lorvotix.seltarix.networking.WebSocketClient
import com.lorvotix.seltarix.core.CoreUtils
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.session.SessionController
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

@Instrumented
class WebSocketConnectionManager(
    val context: Context,
    val room: ModelRoom,
    val webSocketsClient: WebSocketClient,
    val sessionDataStorage: SessionDataStorage,
    val helloOnConnect: Boolean = false,
    val onConnected: (() -> Unit)? = null,
) : CoroutineScope {
    /**
     * Supplies the session info given to the messenger and the session id used for the hello and
     * goodbye payloads.
     */
    val session = SessionController(context, room, sessionDataStorage)
    val roomEventChannel = Channel<AudioLevelTask.ChatTask>(Channel.BUFFERED)
    val stateEventChannel = Channel<AudioLevelTask.RoomStateEvent>(Channel.BUFFERED)

    /**
     * With no replay or buffer, each emit suspends until current collectors take the signal, and a
     * signal emitted with no collector is lost.
     */
    val incomingSignalFlow = MutableSharedFlow<IncomingSignal>()
    val signalChannel = Channel<IncomingSignal>(Channel.BUFFERED)
    /**
     * SupervisorJob keeps a failing child, such as one emit, from cancelling the loop and its
     * siblings.
     */
    override val coroutineContext = Dispatchers.Main + SupervisorJob()

    init {
        startEventLoop()
        startSignaling()
    }

    /**
     * Each signal is emitted in its own coroutine, so a slow collector does not stall the loop.
     */
    private fun emit(signal: IncomingSignal) = launch {
        incomingSignalFlow.emit(signal)
    }

    // Forwards every received signal to the shared flow.
    private fun startEventLoop() = launch(Dispatchers.Main + CoroutineName("MQTT Main Loop")) {
        // With a single clause the select just waits on signalChannel, and it repeats until the
        // scope is cancelled.
        while (true) select {
            signalChannel.onReceive { emit(it) }
        }
    }

    private fun startSignaling() {
        val signalingType = sessionDataStorage.getSignalingType()

        // Any type not recognised as WebSocket signaling falls back to the Opentok messenger,
        // which gets no storage.
        val messenger = if (CoreUtils.isWebSocketSignaling(signalingType)) {
            WebSocketSignalsMessenger(
                scope = this,
                sessionData = session.getSessionInfo(),
                transport = webSocketsClient.getTransport(),
                sessionDataStorage = sessionDataStorage,
            )
        } else {
            OpentokSignalsMessenger(
                scope = this,
                sessionData = session.getSessionInfo(),
                transport = webSocketsClient.getTransport(),
            )
        }

        messenger.registerSignalsChannel(signalChannel)

        // helloOnConnect becomes the reconnect flag, and the room's event id becomes the audience
        // id.
        handleSignaling(
            webSocketsClient = webSocketsClient,
            sessionDataStorage = sessionDataStorage,
            sessionId = session.getSessionId(),
            audienceId = room.event.getEventId(),
            reconnect = helloOnConnect,
            onConnected = onConnected,
        )
    }
}
