package com.lorvotix.seltarix.main.roles.rmtc.service

import com.com.lorvotix.seltarix.networking.WebSocketClient
import kotlinx.coroutines.delay

/**
 * Waits one second, then reconnects the WebSocket client and the connection manager.
 */
internal suspend fun reconnectAfterDelay(
    client: WebSocketClient,
    manager: RmtcConnectionManager,
) {
    // delay suspends without blocking; if the caller's scope is cancelled during the wait, neither
    // reconnect runs.
    delay(1000L)
    // The WebSocket client reconnects before MQTT, and both calls share the same one-second wait.
    client.connect()
    manager.reconnectMqtt()
}
