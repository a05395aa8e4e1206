/*
 * Forces capture to 8000 Hz mono and, once the base capturer is initialised, may release its
 * built-in noise suppressor and echo canceller based on stored preferences; the base result is
 * returned unchanged.
 */
package com.opentok.android

import android.content.Context
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.NoiseSuppressor
import android.preference.PreferenceManager

private const val DEFAULT_SAMPLE_RATE = 8000

class SeltarixAudioDevice(context: Context) : DefaultAudioDevice(context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    override fun getCaptureSettings(): AudioSettings {
        return super.getCaptureSettings().apply {
            sampleRate = DEFAULT_SAMPLE_RATE
            numChannels = 1
        }
    }

    override fun initCapturer(): Boolean {
        val result = super.initCapturer()
        checkNoiseSuppression()
        checkEchoSuppression()
        return result
    }

    private fun checkNoiseSuppression() {
        // Defaults to true, so the suppressor is removed only when the preference is saved as
        // false.
        if (prefs.getBoolean("KEY_PREF_USE_NOISE_SUPPRESSOR", true)) return

        safeExecute {
            // Reflection into the base class's private field: release the effect, then null the
            // field.
            val field = DefaultAudioDevice::class.java.getDeclaredField("noiseSuppressor")
            field.isAccessible = true
            (field.get(this) as? NoiseSuppressor)?.release()
            field.set(this, null)
        }
    }

    private fun checkEchoSuppression() {
        if (prefs.getBoolean("KEY_PREF_USE_ECHO_CANCELLER", true)) return

        safeExecute {
            val field = DefaultAudioDevice::class.java.getDeclaredField("echoCanceler")
            field.isAccessible = true
            (field.get(this) as? AcousticEchoCanceler)?.release()
            field.set(this, null)
        }
    }

    /**
     * Any Throwable, such as a missing field, is swallowed so capture init still succeeds.
     */
    private inline fun safeExecute(block: () -> Unit) {
        try {
            block.invoke()
        } catch (t: Throwable) {
            // nothing to do here
        }
    }
}
