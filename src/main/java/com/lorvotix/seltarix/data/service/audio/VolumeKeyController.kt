/*
 * Captures hardware volume keys through a media session whose playback is routed to a custom
 * volume provider. The provider adjusts the chosen stream itself and reports the new level. The
 * session is created the first time setActive(true) is called and is toggled after that. destroy
 * releases it, so the next activation builds a fresh one.
 */
package com.lorvotix.seltarix.data.service.audio

import android.content.Context
import android.media.AudioManager
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.VolumeProviderCompat

class VolumeKeyController(
    private val context: Context,
    private val streamType: Int = AudioManager.STREAM_SYSTEM,
    val onVolumeChanged: (CurrentVolume, MaxVolume) -> Unit,
) {
    private var mediaSession: MediaSessionCompat? = null
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val maxVolume = audioManager.getStreamMaxVolume(streamType)
    val isActive: Boolean get() = mediaSession?.isActive == true

    private fun createMediaSession() {
        val currentVolume = audioManager.getStreamVolume(streamType)
        val volumeProvider =
            object : VolumeProviderCompat(VOLUME_CONTROL_RELATIVE, maxVolume, currentVolume) {
                override fun onAdjustVolume(direction: Int) {
                    when (direction) {
                        // Only single up or down steps change the volume, and other directions
                        // such as zero are ignored.
                        1, -1 -> {
                            audioManager.adjustStreamVolume(
                                streamType,
                                direction,
                                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
                            )
                            // Reads the stream volume back instead of adding the step, because the
                            // system clamps it to the stream's range.
                            this.currentVolume = audioManager.getStreamVolume(streamType)
                            onVolumeChanged(CurrentVolume(this.currentVolume), MaxVolume(this.maxVolume))
                        }
                    }
                }
            }
        mediaSession = MediaSessionCompat(context, "M_VOLUME").apply {
            setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
            setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_PLAYING, 0, 0f)
                    .build()
            )
            setPlaybackToRemote(volumeProvider)
            isActive = true
        }
    }

    fun setActive(active: Boolean) {
        // Creating a session also activates it. Deactivating without a session does nothing,
        // because isActive is already false.
        if (active != isActive) {
            mediaSession?.let {
                it.isActive = active
            } ?: createMediaSession()
        }
    }

    fun destroy() {
        mediaSession?.release()
        mediaSession = null
    }
}
