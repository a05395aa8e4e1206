/*
 * Writes each float it is invoked with into the session binding's audio level view.
 */
package com.lorvotix.seltarix.main.roles.audience

internal class VideoAudioLevelHandler(
    private val session: FragmentAudienceAudioVideoSession,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        session
            .binding
            .audioLevelView
            .level = value
    }
}
