package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter

// The event flow never completes, so this only ends by cancellation.
internal suspend fun ServiceInterpreter.collectServiceEvents(vm: VmInterpreter) {
    // Each call builds its own collector, bound to the given view model.
    sessionEvents().collect(ServiceEventCollector(vm))
}
