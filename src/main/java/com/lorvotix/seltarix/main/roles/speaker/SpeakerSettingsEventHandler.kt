/*
 * Lets the speaker receive SettingsEvent values as a (SettingsEvent) -> Unit callback, passing
 * each event straight to onSettingsEvent without filtering.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.main.SettingsEvent

internal class SpeakerSettingsEventHandler(
    private val speaker: FragmentSpeaker,
) : (SettingsEvent) -> Unit {
    override fun invoke(p1: SettingsEvent) {
        handleSettingsEvent(p1)
    }

    fun handleSettingsEvent(event: SettingsEvent) {
        speaker.onSettingsEvent(event)
    }
}
