/*
 * Suspends while forwarding sourceEvents to ServiceSpeaker.sourceFlow, a shared flow with no
 * replay.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.core.utils.passToCollector

internal suspend fun SpeakerService.connectSourceEvents(provider: ServiceSpeaker) {
    sourceEvents.passToCollector(provider.sourceFlow)
}
