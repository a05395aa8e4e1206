/*
 * Suspends while feeding captionState into ServiceSpeaker.volumeLevel, which collectManagerFlows
 * also writes from statusFlow.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.core.utils.passFlowTo

internal suspend fun SpeakerService.connectCaptionState(provider: ServiceSpeaker) {
    captionState.passFlowTo(provider.volumeLevel)
}
