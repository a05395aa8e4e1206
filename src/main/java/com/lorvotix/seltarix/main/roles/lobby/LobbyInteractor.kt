/*
 * Connects the lobby screen's logic to the MQTT client and the stored preferences. The event flow,
 * token and user name are passed through from the data handler and the store. The waiting signal
 * is published at once when connected; otherwise a connect is scheduled, and its listener drives
 * the exchange. The pending connect job is shared with the goodbye path, which cancels it before
 * publishing the goodbye and disconnecting.
 */
package com.lorvotix.seltarix.main.roles.lobby

import app.core.LobbyEvent
import app.core.PreferenceStore
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class LobbyInteractor(
    @JvmField val client: MqttConnectionManager,
    @JvmField val storage: PreferenceStore,
    @JvmField val dataHandler: LobbyDataHandler
) : LobbyInteraction {

    override fun getEventFlow(): SharedFlow<LobbyEvent?> {
        return dataHandler.stateFlow
    }

    @JvmField val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Holds the delayed connect so that a repeat call or a goodbye can cancel it before it opens
     * the connection; null when nothing is pending.
     */
    private var pendingConnect: Job? = null
    @JvmField val payloadFactory = PayloadFactory("", storage)

    override fun sendGoodbyeAndClose() {
        // Cancelling first stops a connect that is still in its one-second delay from reopening
        // the connection after the disconnect below.
        pendingConnect?.cancel()
        pendingConnect = null
        // The goodbye is published before disconnect is called, while the connection is still
        // open.
        client.publishToMain(payloadFactory.getGoodbyePayload())
        client.disconnect()
    }

    /**
     * When already connected, only the waiting payload is sent. Otherwise, after one second, the
     * MQTT connection is opened for the event, its listener driving the exchange.
     */
    override fun sendAwaitingSignal() {
        if (client.isConnected()) {
            signalAwaiting()
        } else {
            // Cancelling an earlier job means that repeated calls within the delay give one
            // connect, not several.
            pendingConnect?.cancel()
            pendingConnect = mainScope.launch {
                delay(1_000)
                // The connection's listener is LobbySignalingHandler: the hello once connected,
                // the waiting signal on the host's HELLO, the room on ADMITTED, REJECTED.
                client.connect(
                    "interpreter",
                    payloadFactory.getGoodbyePayload(),
                    LobbySignalingHandler(this@LobbyInteractor),
                    storage.eventId
                )
            }
        }
    }

    override fun getToken(): String? = storage.token

    override fun getUserName(): String? = storage.userName

    /**
     * Unlike sendGoodbyeAndClose, this sends no goodbye and leaves any pending connect job in
     * place.
     */
    fun disconnectWebSocket() {
        mainScope.launch {
            client.disconnect()
        }
    }

    private fun closeLobby() {
        dataHandler.reset()
    }

    fun signalAwaiting() {
        mainScope.launch {
            // The payload is built when the coroutine runs, not when signalAwaiting is called.
            val awaitingPayload = payloadFactory.getLobbyWaitingPayload()
            client.publish(awaitingPayload, "lobby")
        }
    }
}
