/*
 * Logs each incoming signal, then passes it unchanged to manager.emitIncomingSignal, with no
 * filtering or state change here.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service

import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import timber.log.Timber

internal fun applyIncomingSignal(
    manager: InterpreterConnectionManager,
    signal: IncomingSignal,
) {
    Timber.a("Signal received: $signal. Update UI.")
    manager.emitIncomingSignal(signal)
}
