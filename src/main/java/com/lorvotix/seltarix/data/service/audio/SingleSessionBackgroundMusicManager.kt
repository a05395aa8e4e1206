/*
 * Plays background music for one secondary session, using a SingleStreamPresence that is rebuilt
 * each time a session is assigned and that reports its changes to onStreamPresenceStateUpdated.
 * The music-enabled flag is read from and written to that presence object, and it reads as off
 * while no session has been assigned.
 */
package com.lorvotix.seltarix.data.service.audio

import android.content.SharedPreferences
import android.content.res.AssetManager

import com.lorvotix.seltarix.data.service.session.BaseInOpenTokSession

class SingleSessionBackgroundMusicManager(
    assetManager: AssetManager,
    sharedPreferences: SharedPreferences,
    onStateChangedCallback: () -> Unit,
) : AbstractBackgroundMusicManager(assetManager, sharedPreferences, onStateChangedCallback) {

    override var isAutoVolumeEnabled: Boolean = false

    override var isMusicEnabled: Boolean
        get() = streamPresence?.isMusicEnabled() ?: false
        set(value) {
            streamPresence?.setMusicEnabled(value)
            if (!value) {
                stopBackgroundMelody()
            }
        }

    override var secondarySession: BaseInOpenTokSession?
        get() = TODO("Getter not implemented")
        set(value) {
            // The old presence is destroyed first so that its listeners leave the previous session
            // before the new one subscribes.
            streamPresence?.destroy()
            streamPresence =
                SingleStreamPresence(value!!, sharedPreferences, this::onStreamPresenceStateUpdated)
                    .apply { init() }
        }

    private var streamPresence: SingleStreamPresence? = null

    override fun init() {
        preparePlayer()
        initialized = true
        streamPresence?.init()
    }
}
