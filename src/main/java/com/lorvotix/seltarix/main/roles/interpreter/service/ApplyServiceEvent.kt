/*
 * Stores an AudioLevelSummary's level in incomingAudioLevel, then forwards every event, of any
 * type, to the auto-volume handler.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service

import com.lorvotix.seltarix.main.service.AudioLevelSummary
import com.lorvotix.seltarix.main.service.ServiceEvent

internal fun applyServiceEvent(
    manager: InterpreterConnectionManager,
    event: ServiceEvent,
) {
    if (event is AudioLevelSummary) {
        manager.incomingAudioLevel.value = event.level
    }
    manager.autoVolumeHandler.onServiceEvent(event)
}
