/*
 * Wraps one streaming player at a time. start stores the RTMP transport details, releases any
 * earlier player, then builds, configures, hands out and starts a new one. The released flag and
 * the lateinit check let stop, releasePlayer and isPlaying run safely before the first start or
 * after a release.
 */
package com.lorvotix.seltarix.model.core.player

import com.lorvotix.seltarix.model.core.`object`.RtmpTransport

import net.lanvarel.nanoStream.streamer.Logging
import net.lanvarel.nanoStream.streamer.NanostreamPlayer
import net.lanvarel.nanoStream.streamer.nanoStream

class BintuPlayer {
    private lateinit var credentials: RtmpTransport
    private lateinit var player: NanostreamPlayer
    /**
     * Set after teardown so repeated stop or releasePlayer calls do nothing; cleared again when
     * initPlayer creates a player.
     */
    private var released = false

    fun start(credentials: RtmpTransport, setPlayer: (NanostreamPlayer) -> Unit) {
        this.credentials = credentials
        // Releasing first means a second start tears down the previous player instead of leaving
        // it running.
        releasePlayer()
        initPlayer(setPlayer)
    }

    fun stop() {
        releasePlayer()
    }

    fun releasePlayer() {
        if (this::player.isInitialized && !released) {
            player.stop()
            player.close()
            player.release()
            released = true
        }
    }

    /**
     * Reports false before the first start and after a release, without touching the player.
     */
    fun isPlaying(): Boolean = if (this::player.isInitialized && !released) player.isPlaying() else false


    private fun initPlayer(setPlayer: (NanostreamPlayer) -> Unit) {
        nanoStream.createNanostreamPlayer().also {
            player = it
            released = false
            val pSettings = it.PlayerSettings()
            pSettings.setLicense("NANOSTREAM_LICENSE_PLACEHOLDER")
            pSettings.setUrl(credentials.url)
            pSettings.setStreamname(credentials.streamName)
            pSettings.setAuthUsername("")
            pSettings.setAuthPassword("")
            pSettings.setBufferTimeMs(1000)
            // SETTING THE INITIAL TIME & TRACK TIMEOUT TO 10s
            pSettings.setTimeout(10000 /* milliseconds */ )
            pSettings.setTrackTimeout(10000 /* milliseconds */)
            // The settings must be applied before start is called below, or the player would start
            // without its URL and stream name.
            it.setSettings(pSettings)
            // The caller receives the player before playback begins.
            setPlayer(it)
            val logSettings = Logging.LogSettings()
            it.setLogSettings(logSettings)
            it.start()
        }
    }

}
