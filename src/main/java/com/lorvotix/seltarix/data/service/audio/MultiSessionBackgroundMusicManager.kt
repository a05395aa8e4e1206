/*
 * Background music manager whose presence comes from a MultiStreamPresence built over a source
 * session and an optional secondary session. Music and auto-volume settings are forwarded to the
 * tracker, and its updates feed onStreamPresenceStateUpdated.
 */
package com.lorvotix.seltarix.data.service.audio

import android.content.SharedPreferences
import android.content.res.AssetManager

import com.lorvotix.seltarix.data.service.session.BaseInOpenTokSession
import com.lorvotix.seltarix.data.service.session.SourceOpenTokSession

internal class MultiSessionBackgroundMusicManager(
    sourceSession: SourceOpenTokSession,
    assetManager: AssetManager,
    sharedPreferences: SharedPreferences,
    onStateChangedCallback: () -> Unit,
) : AbstractBackgroundMusicManager(assetManager, sharedPreferences, onStateChangedCallback) {

    private val streamPresence = MultiStreamPresence(sourceSession, sharedPreferences, ::onStreamPresenceStateUpdated)

    override var isAutoVolumeEnabled: Boolean
        get() = streamPresence.isAutoVolumeEnabled
        set(value) {
            streamPresence.isAutoVolumeEnabled = value
        }

    override var isMusicEnabled: Boolean
        get() = streamPresence.isMusicEnabled
        set(value) {
            streamPresence.isMusicEnabled = value
            // Disabling only removes listeners in the tracker, so the track is stopped here as
            // well.
            if (!value) {
                stopBackgroundMelody()
            }
        }

    override var secondarySession: BaseInOpenTokSession?
        get() = TODO("Getter not implemented")
        set(value) {
            streamPresence.setSecondarySession(value)
        }

    /**
     * Order matters here. The notification from setSecondarySession arrives before isInitialized
     * is true, so it cannot start playback. streamPresence.init then notifies again once playback
     * is allowed.
     */
    override fun init() {
        preparePlayer()
        streamPresence.setSecondarySession(null)
        isInitialized = true
        streamPresence.init()
    }
}
