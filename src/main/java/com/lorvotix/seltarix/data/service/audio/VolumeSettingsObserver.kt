/*
 * Watches the system settings content URI and, on any change beneath it, reads the stream's
 * current volume and passes it with the maximum to the callback given in register. unregister
 * detaches the observer and drops the callback.
 */
package com.lorvotix.seltarix.data.service.audio

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.provider.Settings

class VolumeSettingsObserver(
    private val context: Context,
    private val streamType: Int = AudioManager.STREAM_SYSTEM,
    handler: Handler = Handler()
) : ContentObserver(handler) {
    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var onVolumeChanged: ((CurrentVolume, MaxVolume) -> Unit)? = null
    private val maxVolume = audioManager.getStreamMaxVolume(streamType)

    /**
     * This fires for any system setting change, not only volume, so the callback may receive the
     * same level repeatedly.
     */
    override fun onChange(selfChange: Boolean) {
        val currentVolume =
            audioManager.getStreamVolume(streamType)
        onVolumeChanged?.invoke(CurrentVolume(currentVolume), MaxVolume(maxVolume))
    }

    override fun deliverSelfNotifications(): Boolean = false

    fun register(onVolumeChanged: (CurrentVolume, MaxVolume) -> Unit) {
        this.onVolumeChanged = onVolumeChanged
        context.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            this
        )
    }

    fun unregister() {
        // Any exception from unregistering is swallowed, so the callback is still cleared.
        runCatching {
            context.contentResolver.unregisterContentObserver(this)
        }
        onVolumeChanged = null
    }
}
