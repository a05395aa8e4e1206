/*
 * Serves as the connection manager's background-music listener: when media starts playing, the
 * loudspeaker is turned off, then set from the stored preference.
 */
package com.lorvotix.seltarix.main.roles.audience.service

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class ConnectLoudspeakerCallback(
    private val receiver: ServiceAudienceVideo
) : (Boolean) -> Unit {
    override fun invoke(isMediaPlaying: Boolean) {
        // Stopped media changes nothing.
        if (isMediaPlaying) {
            receiver.setUseLoudSpeaker(false)
            receiver.setUseLoudSpeaker(receiver.settings.preferences.getBoolean("use_loudspeaker", false))
        }
    }
}
