/*
 * Forwards each caption text message from the manager's caption flow to the audience's onCaption
 * callback, skipping other signals and absent callbacks.
 */
package com.lorvotix.seltarix.main.roles.audience.service

import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal

internal suspend fun collectCaptions(manager: AudienceConnectionManager, audience: ServiceAudience) {
    manager.captionFlow.collect { if (it is IncomingSignal.CaptionTextMessage) audience.onCaption?.invoke(it) }
}
