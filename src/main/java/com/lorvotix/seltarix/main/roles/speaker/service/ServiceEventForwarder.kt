/*
 * Stores an AudioLevelSummary's level in the manager's localAudioLevel, then passes every event,
 * of any kind, on to the manager's service event channel.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.main.service.AudioLevelSummary
import com.lorvotix.seltarix.main.service.ServiceEvent

internal fun forwardServiceEvent(
    manager: SpeakerConnectionManager,
    event: ServiceEvent,
) {
    when (event) {
        is AudioLevelSummary ->
            manager.localAudioLevel.value = event.level
        else -> {}
    }
    // trySend does not suspend, and its result is not checked here.
    SpeakerConnectionManager.serviceEventsOf(manager).trySend(event)
}
