/*
 * Adapts speaker.onTabEvent into a (TabCommunicationEvent) -> Unit callback, and both invoke and
 * handleTabEvent pass the event through unchanged.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.main.TabCommunicationEvent

internal class SpeakerTabEventHandler(
    private val speaker: FragmentSpeaker,
) : (TabCommunicationEvent) -> Unit {
    override fun invoke(p1: TabCommunicationEvent) {
        handleTabEvent(p1)
    }

    fun handleTabEvent(event: TabCommunicationEvent) {
        speaker.onTabEvent(event)
    }
}
