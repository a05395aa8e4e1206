package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import timber.log.Timber

/**
 * Forwards every incoming [IncomingSignal] to [TranslatorConnectionManager].
 *
 * While [threshold] is positive, a [IncomingSignal.ModeratorAllowOrDisallowStreaming]
 * signal is forwarded as a copy with `allowed` set to true.
 */
class SignalCollector(
    private val threshold: Int,
    private val manager: TranslatorConnectionManager,
) : suspend (IncomingSignal) -> Unit {
    override suspend fun invoke(value: IncomingSignal) {
        Timber.a("Signal received: $value. Update UI.")
        if (value is IncomingSignal.ModeratorAllowOrDisallowStreaming && threshold > 0) {
            manager.handleSignal(value.copy(allowed = true))
        } else {
            manager.handleSignal(value)
        }
    }
}
