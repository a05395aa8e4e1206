/*
 * Copies the level of an AudioLevelSummary event into the manager's audioLevel; any other
 * ServiceEvent is ignored.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service

import com.lorvotix.seltarix.main.service.AudioLevelSummary
import com.lorvotix.seltarix.main.service.ServiceEvent

internal fun applyAudioLevel(
    manager: InterpreterConnectionManager,
    event: ServiceEvent,
) {
    if (event is AudioLevelSummary) {
        manager.audioLevel.value = event.level
    }
}
