/*
 * Feeds every value of the view model's flow into an EventRouter built for this session,
 * suspending meanwhile.
 */
package com.lorvotix.seltarix.main.roles.audience

import app.core.EventRouter
import com.lorvotix.seltarix.main.roles.audience.interaction.AudienceAudioViewModel

internal suspend inline fun AudienceAudioViewModel.collectEvents(session: FragmentAudienceAudioVideoSession) {
    flow.collect(
        EventRouter(session),
    )
}
