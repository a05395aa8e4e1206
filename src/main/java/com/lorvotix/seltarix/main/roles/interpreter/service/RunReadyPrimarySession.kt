/*
 * Picks the primary session out of a ready connection event and passes it, with the caller's scope
 * and channels, to runPublisherSession.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service

import com.lorvotix.seltarix.main.service.ConnectionEvent
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

internal suspend fun runReadyPrimarySession(
    event: ConnectionEvent,
    scope: CoroutineScope,
    results: SendChannel<TaskResult>,
    signals: SendChannel<IncomingSignal>
) {
    // Requires a ReadyConnectionEvent; a pending or any other event makes this cast throw
    // ClassCastException.
    val session = (event as ConnectionEvent.ReadyConnectionEvent).primarySession
    runPublisherSession(session = session, scope = scope, results = results, signals = signals)
}
