/*
 * Forwards every service event to the media controller, first copying the level of an
 * AudioLevelSummary into the manager's audio level holder.
 */
package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.main.service.AudioLevelSummary
import com.lorvotix.seltarix.main.service.ServiceEvent

suspend fun handleServiceEvent(
    manager: TranslatorConnectionManager,
    event: ServiceEvent
) {
    if (event is AudioLevelSummary) {
        manager.audioLevel().value = event.level
    }
    manager.mediaController().onServiceEvent(event)
}
