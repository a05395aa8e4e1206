/*
 * Suspends while forwarding each manager signal, in order, to the service's events.
 */
package com.lorvotix.seltarix.main.roles.audience.service


internal suspend fun passSignalsToEvents(
    manager: AudienceVideoConnectionManager,
    receiver: ServiceAudienceVideo
) {
    manager.signalFlow.collect { receiver.events.emit(it) }
}
