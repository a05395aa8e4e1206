package com.lorvotix.seltarix.main.roles.lobby

import com.com.lorvotix.seltarix.networking.WebSocketCallbacks
import com.com.lorvotix.seltarix.networking.WebSocketClient
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class LobbyInteractor(
    private var webSocketClient: WebSocketClient,
    private var storage: SessionDataStorage,
    private var dataHandler: LobbyDataHandler
) : LobbyInteraction {

    override fun getEventFlow(): SharedFlow<LobbyEvent> {
        return dataHandler.events
    }

    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val payloadFactory = PayloadFactory("", storage)

    /**
     * The goodbye is sent before disconnecting so it goes out while the socket is still open.
     * Reversing the order would drop it.
     */
    override fun sendGoodbyeAndClose() {
        webSocketClient.send(payloadFactory.goodbyePayload)
        webSocketClient.disconnect()
    }

    /**
     * When already connected, only the waiting payload is sent. Otherwise, after one second, a
     * topic subscription is opened whose callbacks drive the exchange.
     */
    override fun sendAwaitingSignal() {
        if (webSocketClient.isConnected()) {
            signalAwaiting()
        } else {
            mainScope.launch {
                delay(1_000)
                webSocketClient.sendToTopic(
                    WebSocketClient.INTERPRETER_TOPIC,
                    payloadFactory.goodbyePayload,
                    object : WebSocketCallbacks() {
                        // Every payload received on the topic sends another waiting signal, not
                        // only the first.
                        override fun onPayloadReceived(payload: String) {
                            signalAwaiting()
                        }

                        override fun onConnected() {
                            val helloPayload = payloadFactory.helloPayload
                            webSocketClient.send(helloPayload)
                        }

                        // A disconnect also resets the data handler, clearing lobby state.
                        override fun onDisconnected() {
                            disconnectWebSocket()
                            closeLobby()
                        }

                        // The error payload goes to the data handler so it can surface as a lobby
                        // event.
                        override fun onErrorReceived(payload: String) {
                            disconnectWebSocket()
                            dataHandler.onPayload(payload)
                        }
                    }
                )
            }
        }
    }

    override fun getToken(): String? = storage.token

    override fun getUserName(): String? = storage.userName

    /**
     * The disconnect is posted to mainScope, so it always runs on the main dispatcher whichever
     * thread the callback came from.
     */
    private fun disconnectWebSocket() {
        mainScope.launch {
            webSocketClient.disconnect()
        }
    }

    private fun closeLobby() {
        dataHandler.reset()
    }

    private fun signalAwaiting() {
        mainScope.launch {
            val awaitingPayload = payloadFactory.lobbyWaitingPayload
            webSocketClient.sendMessage(awaitingPayload)
        }
    }
}
