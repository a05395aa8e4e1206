/*
 * Forwards each outgoing audio level Float to speaker.onOutgoingAudioLevelUpdated, so the speaker
 * can serve as a (Float) -> Unit listener.
 */
package com.lorvotix.seltarix.main.roles.speaker

internal class SpeakerOutgoingAudioLevelHandler(
    private val speaker: FragmentSpeaker,
) : (Float) -> Unit {
    override fun invoke(p1: Float) {
        handleOutgoingAudioLevel(p1)
    }

    fun handleOutgoingAudioLevel(level: Float) {
        speaker.onOutgoingAudioLevelUpdated(level)
    }
}
