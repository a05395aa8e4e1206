/*
 * Waits one second, reconnects the WebSocket client, then asks the manager to restore the session.
 */
package com.lorvotix.seltarix.main.roles.translator

import com.com.lorvotix.seltarix.networking.WebSocketClient
import kotlinx.coroutines.delay

internal suspend fun reconnectAfterDelay(
    webSocketClient: WebSocketClient,
    manager: TranslatorConnectionManager
) {
    delay(1_000)
    webSocketClient.connect()
    manager.restoreSession()
}
