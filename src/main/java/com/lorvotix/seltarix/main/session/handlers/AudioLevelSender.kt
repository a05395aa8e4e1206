/*
 * Wraps a float audio level in a SecondaryLevelEvent and sends it on the service event channel.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.main.service.SecondaryLevelEvent
import com.lorvotix.seltarix.main.service.ServiceEvent
import kotlinx.coroutines.channels.SendChannel

/**
 * Отправка аудио-уровня в канал событий сервиса.
 */
internal suspend fun sendAudioLevel(serviceEvents: SendChannel<ServiceEvent>, level: Float) {
    // Suspends while the channel cannot take the event; the level is passed on unchanged.
    serviceEvents.send(
        SecondaryLevelEvent(
            level
        )
    )
}
