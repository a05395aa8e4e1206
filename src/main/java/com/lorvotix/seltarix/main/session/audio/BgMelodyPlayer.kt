/*
 * Loops a melody bundled in the app's assets through a media2 MediaPlayer. The first start() loads
 * and prepares the item on an IO coroutine, waiting on each step's future, then plays and sets the
 * prepared flag. Later starts only re-register the looping callback and play. Between start() and
 * stop(), a headset listener restarts playback at the current position. stop() cancels any pending
 * preparation, removes the callback and pauses.
 */
package com.lorvotix.seltarix.main.session.audio

import android.content.Context
import androidx.media.AudioAttributesCompat
import androidx.media2.common.FileMediaItem
import androidx.media2.common.MediaItem
import androidx.media2.common.SessionPlayer
import androidx.media2.player.MediaPlayer
import com.lorvotix.headsetlistener.HeadsetListener
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BgMelodyPlayer(
    private val context: Context,
) : MelodyPlayer {

    private val scope = CoroutineScope(Dispatchers.IO)

    @Volatile
    private var prepared = false

    private var job: Job? = null

    /**
     * Lazy, so the MediaPlayer is built the first time player is read, by start() or stop().
     */
    private val playerLazy: Lazy<MediaPlayer> = lazy { MediaPlayer(context) }

    private val headsetListener = HeadsetListener(context)

    private val playerCallback = LoopingPlayerCallback()

    /**
     * A single thread, so player callbacks arrive one at a time and off the caller's thread.
     */
    private val callbackExecutor = Executors.newSingleThreadExecutor()

    private fun createAudioAttributes(): AudioAttributesCompat {
        return AudioAttributesCompat.Builder()
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .build()
    }

    private fun loadMelodyItem(): MediaItem {
        val assetFileDescriptor =
            context.assets.openFd(MELODY_PATH)
        return FileMediaItem.Builder(assetFileDescriptor.parcelFileDescriptor)
            .setFileDescriptorOffset(assetFileDescriptor.startOffset)
            .setFileDescriptorLength(assetFileDescriptor.length)
            .build()
    }

    private val player: MediaPlayer get() = playerLazy.value

    private fun prepare() {

        // Each get() blocks until that operation's future completes, so the item is set before
        // prepare and prepare ends before the attributes are applied. This blocking is why
        // prepare() runs in the IO scope.
        player.setMediaItem(loadMelodyItem()).get()
        player.prepare().get()
        player.setAudioAttributes(createAudioAttributes()).get()

        // Use a MPLCallback so we can implement looping in the event handler.
        player.registerPlayerCallback(callbackExecutor, playerCallback)
        player.setRepeatMode(SessionPlayer.REPEAT_MODE_ALL).get()

    }

    override fun start() {
        if (player.playerState == SessionPlayer.PLAYER_STATE_PLAYING) {
            return
        }
        if (prepared) {
            // Registered again here because stop() unregisters it.
            player.registerPlayerCallback(callbackExecutor, playerCallback)
            player.play()
        } else {
            // Cancelling does not interrupt the blocking get() calls in prepare(). It only makes
            // the isActive check skip play().
            job?.cancel()
            job = scope.launch {
                prepare()
                if (isActive) {
                    player.play()
                }
                // Set once preparation has finished, so later starts skip loading and preparing
                // the asset.
                prepared = true
            }
        }
        // Restart playback at the same position when the headset state changes.
        headsetListener.startListening {
            if (prepared) {
                val position = player.currentPosition
                player.pause()
                player.play()
                player.seekTo(position)
            }
        }
    }

    override fun stop() {
        headsetListener.stopListening()
        job?.cancel()
        // Unregistering keeps onPlaybackCompleted from calling play() again after the pause below.
        player.unregisterPlayerCallback(playerCallback)
        player.pause()
    }

    class LoopingPlayerCallback : MediaPlayer.PlayerCallback() {
        override fun onPlaybackCompleted(player: SessionPlayer) {
            // Restarts the player when it reaches the end, in addition to the REPEAT_MODE_ALL set
            // in prepare().
            player.play()
        }
    }

    private companion object {
        const val MELODY_PATH = "audio/background-waiting-melody.mp3"
    }

}
