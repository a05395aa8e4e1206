package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter

/** Forwards service [ServiceInterpreter.stateUpdates] into VM data flow. */
internal suspend fun forwardServiceState(service: ServiceInterpreter, vm: VmInterpreter) {
    // Suspends for as long as the service flow runs; cancel the caller to stop forwarding.
    service.stateUpdates().collect(vm.incomingFlow)
}
