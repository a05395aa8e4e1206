/*
 * Logs each incoming signal and passes it on to the manager as a suspend function; the attempts
 * counter is held by reference, so its value is read at the moment each signal arrives.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.internal.Ref
import timber.log.Timber

@Instrumented
internal class SignalCollector(
    private val attempts: Ref.IntRef,
    private val manager: SpeakerConnectionManager,
) : suspend (IncomingSignal) -> Unit {

    override suspend fun invoke(signal: IncomingSignal) {
        Timber.a("Signal received: $signal. Update UI.")
        // Once the counter is positive, a streaming signal is forwarded with its third flag set
        if (signal is IncomingSignal.ModeratorAllowOrDisallowStreaming && attempts.element > 0) {
            manager.handleSignal(
                signal.copy(
                    allowStreaming = true
                )
            )
        } else {
            // Any other signal, and a streaming signal while the counter is zero or negative, goes
            // through unchanged.
            manager.handleSignal(signal)
        }
    }
}
