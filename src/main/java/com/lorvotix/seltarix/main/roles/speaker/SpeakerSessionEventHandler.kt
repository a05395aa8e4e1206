/*
 * Adapts the speaker's onEvent overload for EventSession into a function object, and both invoke
 * and handleSessionEvent pass the event through unchanged.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.main.EventSession

internal class SpeakerSessionEventHandler(
    private val speaker: FragmentSpeaker,
) : (EventSession) -> Unit {
    override fun invoke(p1: EventSession) {
        handleSessionEvent(p1)
    }

    fun handleSessionEvent(event: EventSession) {
        speaker.onEvent(event)
    }
}
