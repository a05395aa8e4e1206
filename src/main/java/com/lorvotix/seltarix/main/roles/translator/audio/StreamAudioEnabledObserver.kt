/*
 * Turns the channel's audio-enabled flag into state transitions for the consecutive controller.
 * Mic-on in IDLE starts buffering only when the controller is unmuted and speakerTalkingProvider
 * returns true. Mic-off during BUFFERING either discards everything (muted) or runs a
 * trailing-audio wait, polled every 250 ms, that may start playback early before finalising. The
 * loop runs inside the collect lambda, so later flag values are not handled until the wait ends.
 */
package com.lorvotix.seltarix.main.roles.translator.audio

import app.core.LoggerHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.yield

suspend fun ConsecutiveTranslationController.observeStreamAudioEnabled(channelAudioStatesFlow: SharedFlow<Boolean>) {
    channelAudioStatesFlow.collect { enabled ->
        streamAudioEnabled = enabled
        LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: audioEnabled=$enabled state=${state.value}")

        if (enabled && state.value == ConsecutiveState.IDLE &&
            !muted && speakerTalkingProvider.invoke()
        ) {
            startBuffering()
            LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: mic-on → BUFFERING")
        } else if (enabled && state.value == ConsecutiveState.IDLE &&
            (muted || !speakerTalkingProvider.invoke())
        ) {
            LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: mic-on ignored — muted or not the cycle owner, staying IDLE")
        } else if (enabled && state.value == ConsecutiveState.PLAYING) {
            LoggerHolder.logger.warn("[jdoe] ConsecutiveTranslationController: mic-on received while PLAYING — will resume BUFFERING after playback finishes")
        } else if (enabled && state.value == ConsecutiveState.BUFFERING) {
            LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: mic-on received while already BUFFERING — ignored")
        } else if (!enabled && state.value == ConsecutiveState.BUFFERING) {
            if (muted) {
                capturing = false
                audioBuffer.stopAndFlush()
                state.value = ConsecutiveState.IDLE
            } else {
                audioBuffer.fillWithSilence = true
                // A true result is treated as playback having begun, so state moves straight to
                // PLAYING.
                var playbackStartedEarly = audioBuffer.tryStartBuffering()
                if (playbackStartedEarly) {
                    state.value = ConsecutiveState.PLAYING
                    yield()
                    LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: mic-off → PLAYING immediately, continuing to buffer late audio")
                }
                // Silence is measured from the mic-off moment.
                lastLoudTime = System.currentTimeMillis()

                val startWait = System.currentTimeMillis()
                val bufferingStart = bufferingStartMs
                // If bufferingStartMs was never set (0 or less), speakingMs is 0 and the 15 s
                // floor applies.
                val speakingMs = if (bufferingStart > 0L) startWait - bufferingStart else 0L
                // The wait equals the speaking time, with a minimum of 15 s. For example, 40 000
                // ms of speaking gives a 40 000 ms wait, and 5 000 ms gives 15 000 ms.
                val maxTrailingWaitMs = (speakingMs * 1.0).toLong().coerceAtLeast(15_000L)
                LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: mic-off speakingMs=$speakingMs → maxTrailingWaitMs=$maxTrailingWaitMs")

                // The loop also ends if another observer moves state out of PLAYING or BUFFERING,
                // for example to IDLE after a flush.
                while (state.value == ConsecutiveState.PLAYING || state.value == ConsecutiveState.BUFFERING) {
                    delay(250)
                    // Muting ends the wait at once; the buffer is then flushed below.
                    if (muted) break

                    // Retried on every tick until the first success. After that,
                    // playbackStartedEarly stops further attempts.
                    if (!playbackStartedEarly && state.value == ConsecutiveState.BUFFERING &&
                        audioBuffer.tryStartBuffering()
                    ) {
                        state.value = ConsecutiveState.PLAYING
                        yield()
                        playbackStartedEarly = true
                        LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: deferred playback start — buffer filled after mic-off")
                    }

                    val silentFor = System.currentTimeMillis() - lastLoudTime
                    val totalWaited = System.currentTimeMillis() - startWait
                    LoggerHolder.logger.debug("[jdoe] ConsecutiveTranslationController: trailing-audio wait silentForMs=$silentFor totalWaitedMs=$totalWaited playbackStarted=$playbackStartedEarly")

                    when {
                        // Both limits are checked each tick. With a 40 s maximum and no fresh
                        // lastLoudTime, the 15 s silence limit ends the wait first.
                        silentFor >= 15_000L -> break
                        totalWaited >= maxTrailingWaitMs -> break
                    }
                }

                // Capture and silence fill end together, before the final state is chosen.
                capturing = false
                audioBuffer.fillWithSilence = false
                if (muted) {
                    audioBuffer.stopAndFlush()
                    state.value = ConsecutiveState.IDLE
                } else if (state.value == ConsecutiveState.BUFFERING) {
                    // With nothing buffered, or if playback cannot start, the buffer is flushed
                    // and the controller returns to IDLE.
                    if (audioBuffer.bufferedMsFlow.value != 0L &&
                        audioBuffer.tryStartPlayback()
                    ) {
                        state.value = ConsecutiveState.PLAYING
                    } else {
                        audioBuffer.stopAndFlush()
                        state.value = ConsecutiveState.IDLE
                    }
                }
            }
        }
    }
}
