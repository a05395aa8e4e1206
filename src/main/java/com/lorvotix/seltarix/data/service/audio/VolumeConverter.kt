/*
 * Maps a linear level onto 0–1 across -40..0 dB, so an input of 0.1 gives -20 dB, which maps to
 * 0.5.
 */
package com.lorvotix.seltarix.data.service.audio

import kotlin.math.log10

fun normalizeAudioLevel(value: Float): Float {
    val result = (20 * log10(value.toDouble())).toFloat()

    val lowerLimitDb = -40
    return if (result > lowerLimitDb) {
        (result - lowerLimitDb) / (-lowerLimitDb)
    } else {
        0f
    }
}
