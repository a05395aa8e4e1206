/*
 * Suspends while forwarding stateEvents to ServiceSpeaker.stateFlow, whose value starts as
 * SpeakerState.INITIAL.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.core.utils.passToCollector

internal suspend fun SpeakerService.connectStateEvents(provider: ServiceSpeaker) {
    stateEvents.passToCollector(provider.stateFlow)
}
