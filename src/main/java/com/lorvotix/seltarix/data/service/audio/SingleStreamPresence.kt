/*
 * Tracks whether the secondary session is subscribed to a stream and reports this to the callback
 * as a PresenceState. Listening starts only when music is enabled in settings. Each
 * stream-received or stream-dropped event recomputes the state from isSubscribedToStream.
 * Disabling music or calling destroy removes both listeners.
 */
package com.lorvotix.seltarix.data.service.audio

import android.content.SharedPreferences

import com.lorvotix.seltarix.data.service.session.BaseInOpenTokSession
import com.lorvotix.seltarix.data.service.session.BaseOpenTokSession

class SingleStreamPresence(
    private val secondarySession: BaseInOpenTokSession,
    prefs: SharedPreferences,
    onStreamPresenceChanged: (PresenceState) -> Unit
) : BaseStreamPresence(prefs, onStreamPresenceChanged) {

    private val onStreamReceivedListener = { _: BaseOpenTokSession ->
        notifyValuesChanged()
    }

    private val onStreamDroppedListener = { _: Float ->
        notifyValuesChanged()
    }

    private fun notifyValuesChanged() {
        currentPresence = when (secondarySession.isSubscribedToStream) {
            true -> PresenceState.HasStream
            false -> PresenceState.HasNoStreams
        }
        onStreamPresenceChanged(currentPresence)
    }

    fun init() {
        tryToSubscribeToStreamPresenceChange()
    }

    private fun tryToSubscribeToStreamPresenceChange() {
        if (isMusicEnabledInSettings(prefs)) {
            subscribeToStreamPresenceChange()
        }
    }

    private fun subscribeToStreamPresenceChange() {
        secondarySession.addOnStreamReceivedListener(onStreamReceivedListener)
        // The dropped listener is registered under the "BG_MUSIC" key, which is the same key both
        // removal paths pass.
        secondarySession.addOnStreamDroppedListener("BG_MUSIC", onStreamDroppedListener)
        // Reports the current state right away instead of waiting for the first event.
        notifyValuesChanged()
    }

    override fun setMusicEnabledInternal() {
        tryToSubscribeToStreamPresenceChange()
        // HasNoStreams may already have been sent by the subscribe step just above, so the
        // callback can fire twice.
        if (currentPresence == PresenceState.HasNoStreams) {
            // Report the absence of streams explicitly.
            onStreamPresenceChanged(PresenceState.HasNoStreams)
        }
    }

    override fun setMusicDisabledInternal() {
        secondarySession.removeOnStreamDroppedListener("BG_MUSIC")
        secondarySession.removeOnStreamReceivedListener(onStreamReceivedListener)
    }

    fun destroy() {
        secondarySession.removeOnStreamDroppedListener("BG_MUSIC")
        secondarySession.removeOnStreamReceivedListener(onStreamReceivedListener)
    }
}
