package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.main.service.AudioLevelSummary
import com.lorvotix.seltarix.main.service.ServiceEvent

/**
 * Updates the audio level when audio summary events occur.
 */
internal fun updateAudioLevel(
    manager: RmtcConnectionManager,
    event: ServiceEvent,
) {
    // Events other than AudioLevelSummary are ignored, and the level keeps its last value.
    if (event is AudioLevelSummary) {
        manager.audioLevel.value = event.level
    }
}
