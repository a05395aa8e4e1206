/*
 * Handles the moment playback stops while the controller is PLAYING. It first tries to keep
 * playing queued audio. Otherwise it branches on the buffer's flushPending code: 1 restarts
 * buffering with silence fill, 2 retries playback, and 0 only logs. The state check must come
 * before any transition because isPlayingFlow also reports stops that happen outside PLAYING.
 */
package com.lorvotix.seltarix.main.roles.translator.audio

import app.core.LoggerHolder
import kotlinx.coroutines.yield

suspend fun ConsecutiveTranslationController.observePlayingState() {
    audioBuffer.isPlayingFlow.collect { playing ->
        if (!playing && state.value == ConsecutiveState.PLAYING) {
            // Don't flush TTS during buffering
            if (state.value == ConsecutiveState.BUFFERING || capturing) {
                // While capturing is set, the queue is left untouched, so audio still arriving for
                // the current capture stays buffered.
                LoggerHolder.logger.debug("[jdoe-tts] ConsecutiveTranslationController: TTS completed during buffering — skipping flush to preserve queued audio")
                return@collect
            }

            // Flush/continue TTS playback after each TTS completion.
            if (audioBuffer.tryStartPlayback()) {
                LoggerHolder.logger.debug("[jdoe-tts] ConsecutiveTranslationController: TTS completed — flushed queued audio, continuing playback")
                return@collect
            }

            // flushPending is read once. Any value other than 0, 1 or 2 matches no branch and does
            // nothing.
            val pending = audioBuffer.flushPending
            when (pending) {
                1 -> {
                    if (audioBuffer.tryStartBuffering()) {
                        // Silence fill is enabled only after buffering actually starts.
                        audioBuffer.fillWithSilence = true
                        state.value = ConsecutiveState.BUFFERING
                        yield()
                        LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: TTS completed + micOff flush pending → BUFFERING")
                        return@collect
                    }
                }

                2 -> {
                    // If this attempt fails, nothing else happens in this branch.
                    if (audioBuffer.tryStartPlayback()) {
                        state.value = ConsecutiveState.PLAYING
                        LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: TTS completed + overflow flush pending → PLAYING")
                        return@collect
                    }
                }

                0 -> {
                    // No flush pending — stay idle, wait for new audio
                    LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: TTS completed, no flush pending → IDLE")
                }
            }
        }
    }
}
