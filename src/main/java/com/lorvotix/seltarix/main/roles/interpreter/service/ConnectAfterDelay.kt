/*
 * Waits one second, then connects; if the coroutine is cancelled during the wait, connect is never
 * called.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service

import com.com.lorvotix.seltarix.networking.WebSocketClient
import kotlinx.coroutines.delay

internal suspend fun connectAfterDelay(client: WebSocketClient) {
    delay(1000L)
    client.connect()
}
