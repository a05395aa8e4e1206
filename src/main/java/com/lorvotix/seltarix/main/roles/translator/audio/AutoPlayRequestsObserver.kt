/*
 * Starts playback whenever the audio buffer emits an auto-play request and nothing is playing yet.
 * A request is honoured in BUFFERING or IDLE. If the buffer is already playing, the request is
 * dropped and the completion handler chains the next playback instead. In any other state, or when
 * tryStartPlayback fails outside BUFFERING, the request is ignored.
 */
package com.lorvotix.seltarix.main.roles.translator.audio

import app.core.LoggerHolder
import kotlinx.coroutines.yield

suspend fun ConsecutiveTranslationController.observeAutoPlayRequests() {
    audioBuffer.autoPlayRequestsFlow.collect {
        LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: auto-play request received, state=${state.value}")

        if (!audioBuffer.isPlaying.value &&
            state.value == ConsecutiveState.BUFFERING
        ) {
            // If starting fails here, control falls through, but state is still BUFFERING, so the
            // IDLE check below drops the request.
            if (audioBuffer.tryStartPlayback()) {
                state.value = ConsecutiveState.PLAYING
                // Suspends once so other coroutines can run after the state switch.
                yield()
                LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: auto-play started from buffer")
                return@collect
            }
        }

        // observePlayingState calls tryStartPlayback when the current playback completes, so
        // queued audio is not lost by returning here.
        if (audioBuffer.isPlaying.value) {
            LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: auto-play ignored — already playing, will chain on completion")
            return@collect
        }

        if (state.value != ConsecutiveState.IDLE) {
            LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: auto-play ignored — mic was enabled, state=${state.value}")
            return@collect
        }

        if (audioBuffer.tryStartPlayback()) {
            state.value = ConsecutiveState.PLAYING
            yield()
            LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: auto-play started")
        }
    }
}
