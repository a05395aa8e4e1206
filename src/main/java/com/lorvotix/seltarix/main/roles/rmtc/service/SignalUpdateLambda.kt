/*
 * Logs each incoming signal and passes it to the manager, marking a moderator allow/disallow
 * signal as allowed when the allowance level is positive.
 */
package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.newrelic.agent.android.instrumentation.Instrumented
import timber.log.Timber

@Instrumented
class SignalUpdateLambda(private val allowanceLevel: Int, private val manager: RmtcConnectionManager) {
    suspend operator fun invoke(signal: IncomingSignal) {
        Timber.a("Signal received: $signal. Update UI.")
        when {
            // With allowanceLevel 1, a ModeratorAllowOrDisallowStreaming carrying isAllowed false
            // is sent as allowed; at 0 or below, and for every other signal type, the signal is
            // sent unchanged.
            signal is IncomingSignal.ModeratorAllowOrDisallowStreaming && allowanceLevel > 0 -> {
                manager.emitSignalAsync(signal.copy(isAllowed = true))
            }
            else -> manager.emitSignalAsync(signal)
        }
    }
}
