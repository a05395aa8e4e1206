/*
 * Suspends while signalFlow emits, forwarding each signal to the host's audioEvents.
 */
package com.lorvotix.seltarix.main.roles.rmtc.service

internal suspend fun RmtcConnectionManager.connectSignals(
    host: ServiceRmtc
) {
    // Each emit suspends until every current audioEvents subscriber has taken the signal.
    signalFlow.collect { host.audioEvents.emit(it) }
}
