/*
 * Starts a Main-thread coroutine that attaches signaling callbacks to a WebSocket client and sends
 * it the hello payload from PayloadFactory. An already connected client gets the callbacks and a
 * hello only if it asks for one. Otherwise it connects with the default URL, the goodbye payload
 * and the audience id, and sends hello once the socket opens.
 */
package com.lorvotix.seltarix.main.roles.audience.service

import com.com.lorvotix.seltarix.networking.WebSocketCallbacks
import com.com.lorvotix.seltarix.networking.WebSocketClient
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.handleSignaling(
    webSocketsClient: WebSocketClient,
    sessionDataStorage: SessionDataStorage,
    sessionId: String,
    audienceId: String,
    reconnect: Boolean,
    onConnected: (() -> Unit)?,
) = launch(Dispatchers.Main + CoroutineName("Audience Signaling connection")) {
    // Set after the first message in reconnect mode, so the follow-up hello goes out once per
    // call, not on every message.
    var helloSent = false
    val payloadFactory = PayloadFactory(
        sessionId = sessionId,
        sessionDataStorage = sessionDataStorage,
    )
    val callbacks = object : WebSocketCallbacks() {
        override fun onMessage(payload: String) {
            // Runs on every incoming message, not only the first.
            onConnected?.invoke()
            if (reconnect && !helloSent) {
                webSocketsClient.sendPayload(payloadFactory.helloPayload)
                helloSent = true
            }
        }

        override fun onOpen() {
            // The same hello payload is sent either in reconnect form or in plain form.
            if (reconnect) {
                webSocketsClient.sendReconnectPayload(payloadFactory.helloPayload)
            } else {
                webSocketsClient.sendPayload(payloadFactory.helloPayload)
            }
        }

        override fun onClosed() {}
        override fun onFailure() {}
    }

    if (webSocketsClient.isConnected()) {
        webSocketsClient.addCallbacks(callbacks)

        if (webSocketsClient.shouldSendHello()) {
            webSocketsClient.sendPayload(payloadFactory.helloPayload)
        }
    } else {
        webSocketsClient.connect(
            webSocketUrl = WebSocketClient.defaultUrl(),
            goodbye = payloadFactory.goodbyePayload,
            webSocketsCallbacks = callbacks,
            audienceId = audienceId,
        )
    }
}
