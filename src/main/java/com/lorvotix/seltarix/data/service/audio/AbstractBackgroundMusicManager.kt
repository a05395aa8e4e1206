/*
 * Plays a looping music asset from app assets through a single MediaPlayer while connected and no
 * stream is present. Subclasses call preparePlayer and then set isInitialized. After that,
 * connection start and no-stream updates start playback, and HasStream stops it. Player calls are
 * wrapped so that MediaPlayer errors are swallowed.
 */
package com.lorvotix.seltarix.data.service.audio

import android.content.SharedPreferences
import android.content.res.AssetManager
import android.media.AudioAttributes
import android.media.MediaPlayer

internal abstract class AbstractBackgroundMusicManager(
    private val assetManager: AssetManager,
    protected val sharedPreferences: SharedPreferences,
    protected val onStateChangedCallback: () -> Unit,
) : BackgroundMusicManager {

    protected val player = MediaPlayer()
    protected var isConnected: Boolean = false
    protected var isInitialized = false

    override fun onConnectionStart() {
        // This guard makes repeated starts no-ops, and music plays only if the saved setting
        // allows it.
        if (isConnected) return
        if (sharedPreferences.isMusicEnabledInSettings()) {
            playBackgroundMelody()
        }
        isConnected = true
    }

    /**
     * Subclasses' trackers report presence here: a stream pauses the music, and no streams resumes
     * it.
     */
    protected fun onStreamPresenceStateUpdated(state: PresenceState) {
        if (state == PresenceState.HasStream) {
            stopBackgroundMelody()
        } else if (state == PresenceState.HasNoStreams) {
            playBackgroundMelody()
        }
    }

    override fun onConnectionFinish() {
        if (!isConnected) return
        if (sharedPreferences.isMusicEnabledInSettings()) {
            stopBackgroundMelody()
        }
        isConnected = false
    }

    override val isPlaying: Boolean
        get() = if (isInitialized) {
            try {
                player.isPlaying
            } catch (t: Throwable) {
                false
            }
        } else {
            false
        }

    protected fun playBackgroundMelody() {
        if (!isInitialized) return
        if (isPlaying) return
        try {
            player.run {
                // prepare is needed on every start because stopBackgroundMelody leaves the player
                // stopped, and a stopped MediaPlayer must be prepared again before start.
                prepare()
                start()
            }
        } catch (t: Throwable) {
            // Player errors are ignored
        }
        // This callback runs after each start attempt that passed both guards, even if the player
        // threw.
        onStateChangedCallback()
    }

    protected fun stopBackgroundMelody() {
        if (isPlaying) {
            try {
                player.stop()
            } catch (t: Throwable) {
                // Player errors are ignored
            }
            onStateChangedCallback()
        }
    }

    override fun destroy() {
        try {
            player.stop()
        } catch (t: Throwable) {
        }
        try {
            player.release()
        } catch (t: Throwable) {
        }
    }

    /**
     * Resets the player and loads the asset with looping on. It must run before isInitialized is
     * set, since playback is gated on that flag.
     */
    protected fun preparePlayer() {
        try {
            player.reset()
            val afd = assetManager.openFd(MUSIC_ASSETS_PATH)
            afd.use { player.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            player.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
            player.isLooping = true
        } catch (t: Throwable) {
            // Player errors are ignored
        }
    }
}
