/*
 * Adapts speaker.onSubtitleHistory into a (Subtitle) -> Unit callback, so each subtitle passed in
 * reaches the speaker's history handling.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.subtitles.Subtitle

internal class SpeakerSubtitleHistoryHandler(
    private val speaker: FragmentSpeaker,
) : (Subtitle) -> Unit {
    override fun invoke(p1: Subtitle) {
        handleSubtitleHistory(p1)
    }

    fun handleSubtitleHistory(subtitle: Subtitle) {
        speaker.onSubtitleHistory(subtitle)
    }
}
