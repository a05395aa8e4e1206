/*
 * Forwards each incoming audio level Float to speaker.onIncomingAudioLevelUpdated, so the speaker
 * can be registered as a (Float) -> Unit listener.
 */
package com.lorvotix.seltarix.main.roles.speaker

internal class SpeakerIncomingAudioLevelHandler(
    private val speaker: FragmentSpeaker,
) : (Float) -> Unit {
    override fun invoke(p1: Float) {
        handleIncomingAudioLevel(p1)
    }

    fun handleIncomingAudioLevel(level: Float) {
        speaker.onIncomingAudioLevelUpdated(level)
    }
}
