/*
 * Suspends the caller for one second, then asks the given WebSocketClient to reconnect.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.com.lorvotix.seltarix.networking.WebSocketClient
import kotlinx.coroutines.delay

internal suspend fun delayedReconnect(client: WebSocketClient) {
    delay(1000L)
    client.reconnect()
}
