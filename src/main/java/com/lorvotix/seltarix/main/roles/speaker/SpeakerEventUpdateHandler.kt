/*
 * Adapts the speaker's onEventUpdate into a function object, and both invoke and handleEventUpdate
 * pass the EventUpdateSignals value through unchanged.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.main.EventUpdateSignals

internal class SpeakerEventUpdateHandler(
    private val speaker: FragmentSpeaker,
) : (EventUpdateSignals) -> Unit {
    override fun invoke(p1: EventUpdateSignals) {
        handleEventUpdate(p1)
    }

    fun handleEventUpdate(event: EventUpdateSignals) {
        speaker.onEventUpdate(event)
    }
}
