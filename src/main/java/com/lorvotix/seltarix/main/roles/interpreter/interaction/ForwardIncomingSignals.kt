package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter

/**
 * Forwards incoming signals to the ViewModel's signal handler.
 */
internal suspend fun forwardIncomingSignals(
    service: ServiceInterpreter,
    vm: VmInterpreter
) {
    // Signals are handled one at a time; a slow handler delays later signals.
    service.incomingSignals().collect(vm::onIncomingSignalReceived)
}
