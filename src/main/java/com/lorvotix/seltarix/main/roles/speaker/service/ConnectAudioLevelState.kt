/*
 * Suspends while feeding SpeakerService.audioLevelState into ServiceSpeaker.secondaryVolume, a
 * state flow that collectManagerFlows also writes.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.core.utils.passFlowTo

internal suspend fun SpeakerService.connectAudioLevelState(provider: ServiceSpeaker) {
    audioLevelState.passFlowTo(provider.secondaryVolume)
}
