package com.lorvotix.seltarix.main.roles.translator.audio

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Consecutive translation of one lane: IDLE until the speaker's microphone opens, BUFFERING while
 * they talk, PLAYING the buffered speech afterwards. The observe* functions drive it.
 */
class ConsecutiveTranslationController(
    val audioBuffer: ConsecutiveAudioBuffer,
    /** True while this lane owns the speaking cycle. */
    val speakerTalkingProvider: () -> Boolean,
) {
    val state = MutableStateFlow(ConsecutiveState.IDLE)

    // A field, so that it does not clash with setMuted, which TranslatorLambda calls.
    @JvmField
    @Volatile
    var muted = false

    @Volatile
    var capturing = false

    @Volatile
    var streamAudioEnabled = false

    @Volatile
    var lastLoudTime = 0L

    @Volatile
    var bufferingStartMs = 0L

    fun startBuffering() {
        val now = System.currentTimeMillis()
        bufferingStartMs = now
        lastLoudTime = now
        audioBuffer.fillWithSilence = false
        capturing = true
        state.value = ConsecutiveState.BUFFERING
    }

    fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    /** Ends the cycle: capture stops, buffered audio is dropped, the lane is IDLE again. */
    fun stop() {
        capturing = false
        audioBuffer.stopAndFlush()
        state.value = ConsecutiveState.IDLE
    }
}
