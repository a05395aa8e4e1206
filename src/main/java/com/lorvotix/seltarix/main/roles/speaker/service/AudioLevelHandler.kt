/*
 * Copies the level of an AudioLevelSummary event into the manager's audioLevel value and ignores
 * every other kind of ServiceEvent.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.main.service.AudioLevelSummary
import com.lorvotix.seltarix.main.service.ServiceEvent

internal fun handleAudioLevel(
    manager: SpeakerConnectionManager,
    event: ServiceEvent,
) {
    when (event) {
        is AudioLevelSummary ->
            manager.audioLevel.value = event.level
        else -> {}
    }
}
