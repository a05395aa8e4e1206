/*
 * Hands every value of the view model's flow to a SubtitleCollector bound to the session binding's
 * captions widget, suspending while it collects.
 */
package com.lorvotix.seltarix.main.roles.audience

import app.core.SubtitleCollector
import com.lorvotix.seltarix.main.roles.audience.interaction.AudienceAudioViewModel

internal suspend inline fun AudienceAudioViewModel
    .collectCaptions(session: FragmentAudienceAudioVideoSession) {
    flow.collect(
        SubtitleCollector(
            session
                .binding
                .captionsWidget,
        ),
    )
}
