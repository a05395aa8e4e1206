package com.lorvotix.seltarix.data.misc

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager

/**
 * Asks AudioManager for wired headsets or headphones among the output devices on each call.
 */
class DefaultHeadsetManager(private val context: Context) : HeadsetManager {
    override fun wiredHeadsetConnected(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
        }
    }
}
