/*
 * Suspends while forwarding volumeEvents to ServiceSpeaker.volumeFlow, a shared flow with no
 * replay.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.core.utils.passToCollector

internal suspend fun SpeakerService.connectVolumeEvents(provider: ServiceSpeaker) {
    volumeEvents.passToCollector(provider.volumeFlow)
}
