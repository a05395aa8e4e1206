/*
 * Suspends while forwarding bufferEvents to ServiceSpeaker.bufferFlow, a shared flow with no
 * replay.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.core.utils.passToCollector

internal suspend fun SpeakerService.connectBufferEvents(provider: ServiceSpeaker) {
    bufferEvents.passToCollector(provider.bufferFlow)
}
