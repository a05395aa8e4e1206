package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.main.service.AudioLevelSummary
import com.lorvotix.seltarix.main.service.ServiceEvent

/**
 * Publishes the level of audio summary events and passes every [ServiceEvent] to the auto volume handler.
 */
internal fun forwardAutoVolumeEvent(
    manager: RmtcConnectionManager,
    event: ServiceEvent,
) {
    with(manager) {
        if (event is AudioLevelSummary) {
            // The level is set before the handler runs, so it already reflects this event while
            // the handler processes it.
            audioLevelLiveData().value = event.level
        }
        manager.autoVolumeHandler.handle(event)
    }
}
