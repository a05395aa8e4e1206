/*
 * Passes each EventsUI value to the speaker's onEvent overload, so the speaker can be registered
 * as an (EventsUI) -> Unit callback.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.main.EventsUI

internal class SpeakerUiEventHandler(
    private val speaker: FragmentSpeaker,
) : (EventsUI) -> Unit {
    override fun invoke(p1: EventsUI) {
        handleUiEvent(p1)
    }

    fun handleUiEvent(event: EventsUI) {
        speaker.onEvent(event)
    }
}
