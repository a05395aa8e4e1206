/*
 * The events a session sends its screen, as one sealed hierarchy, so a `when` over them used as an
 * expression must name every case. Cases with a payload are data classes, compared by their
 * values; the payload-free ones are single objects.
 */
package com.lorvotix.seltarix.main

import android.view.View
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription

/**
 * What a session screen hears from its session (FragmentSpeaker.handleSessionEvent). Written from
 * that caller: only the cases it handles.
 */
sealed class EventSession {
    /**
     * The language may be null, so a handler must cover a connection that has none.
     */
    data class Connected(val language: LanguageInfo?, val waitForHost: Boolean) : EventSession()
    data class StreamViewAdded(val view: View) : EventSession()
    data class IncomingLanguageChanged(val language: LanguageInfo) : EventSession()
    data class ConnectionError(val message: String) : EventSession()
    object CantChangeIncomingSession : EventSession()
    data class StreamCreated(val stream: StreamDescription) : EventSession()
    data class StreamDestroyed(val stream: StreamDescription) : EventSession()
    object StreamsChanged : EventSession()
    object Disconnected : EventSession()
    data class SentToLobby(val lobby: Boolean) : EventSession()
    object PermissionsRequired : EventSession()
    object Reconnecting : EventSession()
    data class MuteChanged(val enabled: Boolean) : EventSession()
    data class AudioStateChanged(val value: Boolean) : EventSession()
    data class ParticipantsUpdated(val value: Int) : EventSession()
}
