/*
 * Suspends while collecting captionEvents into an EventRouter built around the given
 * ServiceSpeaker.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import app.core.EventRouter

internal suspend fun SpeakerService.connectCaptionEvents(provider: ServiceSpeaker) {
    captionEvents.collect(EventRouter(11, provider))
}
