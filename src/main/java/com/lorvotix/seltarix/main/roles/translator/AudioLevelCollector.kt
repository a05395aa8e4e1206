package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.main.service.AudioLevelSummary
import com.lorvotix.seltarix.main.service.ServiceEvent

/**
 * Handles service events for the translator connection.
 *
 * For an [AudioLevelSummary] event, its level is stored in [TranslatorConnectionManager.audioLevel].
 * Any other event types are ignored.
 */
class AudioLevelCollector(
    private val manager: TranslatorConnectionManager,
) : suspend (ServiceEvent) -> Unit {
    override suspend fun invoke(value: ServiceEvent) {
        if (value is AudioLevelSummary) {
            manager.audioLevel.value = value.level
        }
    }
}
