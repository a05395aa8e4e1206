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
import kotlinx.coroutines.launch

class BgMelodyPlayer(
    private val context: Context,
) : MelodyPlayer {

    private val scope = CoroutineScope(Dispatchers.IO)

    @Volatile
    private var prepared = false

    private var job: Job? = null

    private val playerLazy: Lazy<MediaPlayer> = lazy { MediaPlayer(context) }

    private val headsetListener = HeadsetListener(context)

    private val playerCallback = LoopingPlayerCallback()

    private fun createAudioAttributes(): AudioAttributesCompat {
        return AudioAttributesCompat.Builder()
            .b(2)
            .d(1)
            .build()
    }

    private fun loadMelodyItem(): MediaItem {
        val assetFileDescriptor =
            context.assets.openFd(MELODY_PATH)
        return FileMediaItem.Builder(assetFileDescriptor.parcelFileDescriptor)
            .h(assetFileDescriptor.startOffset)
            .g(assetFileDescriptor.length)
            .build()
    }

    private val player: MediaPlayer get() = playerLazy.value

    private fun prepare() {

        // Each step blocks on get() so the next call only runs once the previous one has finished;
        // this is why prepare runs on the IO scope.
        player.setMediaItem(loadMelodyItem()).get()
        player.B0().get()
        player.setAudioAttributes(createAudioAttributes()).get()

        // Use a MPLCallback so we can implement looping in the event handler.
        player.registerPlayerCallback(Executors.newSingleThreadExecutor(), playerCallback)
        player.j1(2).get()

    }

    override fun start() {
        if (player.isPlaying()) {
            return
        }
        if (prepared) {
            // stop() unregisters the callback, so a later start on an already prepared player
            // registers it again.
            player.registerPlayerCallback(Executors.newSingleThreadExecutor(), playerCallback)
            player.m()
            return
        }
        job?.cancel()
        job = scope.launch {
            prepare()
            player.m()
            // Set only after the first playback call, so later starts skip loading and preparing
            // the asset.
            prepared = true
        }
        // Restart playback at the same position when the headset state changes.
        headsetListener.startListening {
            // Headset changes that arrive before preparation finishes are ignored.
            if (prepared) {
                // The position is read before the restart and sought back to afterwards, so
                // playback resumes where it was.
                val position = player.i0()
                player.A0()
                player.m()
                player.seekTo(position)
            }
        }
    }

    override fun stop() {
        headsetListener.stopListening()
        job?.cancel()
        player.unregisterPlayerCallback(playerCallback)
        player.A0()
    }

    class LoopingPlayerCallback : MediaPlayer.PlayerCallback() {
        override fun onPlaybackCompleted(player: SessionPlayer) {
            player.m()
        }
    }

    private companion object {
        const val MELODY_PATH = "audio/background-waiting-melody.mp3"
    }

}
