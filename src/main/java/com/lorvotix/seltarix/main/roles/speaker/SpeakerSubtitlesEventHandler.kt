/*
 * Passes each EventsSubtitles value to the speaker's onEvent overload for that type, so the
 * speaker can be registered as a plain callback.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.main.EventsSubtitles

internal class SpeakerSubtitlesEventHandler(
    private val speaker: FragmentSpeaker,
) : (EventsSubtitles) -> Unit {
    override fun invoke(p1: EventsSubtitles) {
        handleEventsSubtitles(p1)
    }

    fun handleEventsSubtitles(event: EventsSubtitles) {
        speaker.onEvent(event)
    }
}
