package com.lorvotix.seltarix.main.roles.translator.audio

import app.core.LoggerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Idle watchdog for the audio buffer.
 *
 * Once a second it checks how long ago the last PCM chunk was enqueued. From 10s
 * of silence on it warns; past 15s it resets the timestamp and requests a flush,
 * which discards the buffered audio.
 */
suspend fun CoroutineScope.idleWatchdog(buffer: ConsecutiveAudioBuffer) {
    while (isActive) {
        delay(1_000L)
        val t = buffer.lastEnqueueMs.get()
        // A timestamp of zero or less means there is nothing to watch, and zero is also what
        // firing resets it to, so one silence flushes only once.
        if (t <= 0L) continue
        val idleMs = System.currentTimeMillis() - t
        when {
            // For example, idleMs=12_400 logs "12s since last PCM chunk" and "flush in ~2s".
            idleMs in 10_000L..14_999L -> {
                LoggerHolder.logger.warn(
                    "[jdoe] ConsecutiveAudioBuffer: idle watchdog — ${idleMs / 1000}s since last PCM chunk, " +
                        "buffered=${buffer.bufferedMs.value}ms (will flush in ~${(15_000L - idleMs) / 1000}s if no audio arrives)",
                )
            }

            idleMs > 15_000L -> {
                LoggerHolder.logger.warn(
                    "[jdoe] ConsecutiveAudioBuffer: idle watchdog FIRING — ${idleMs / 1000}s of silence, " +
                        "buffered=${buffer.bufferedMs.value}ms will be DISCARDED",
                )
                // Reset so we don't call again on every subsequent 1s tick.
                buffer.lastEnqueueMs.set(0L)
                // tryEmit never suspends. If the flow cannot take the value, the request is
                // dropped, but the timestamp stays reset.
                buffer.flushRequests.tryEmit(Unit)
            }
        }
    }
}
