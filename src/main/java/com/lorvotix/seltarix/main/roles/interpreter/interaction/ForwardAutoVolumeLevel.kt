package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter

/** Forwards auto volume level to the ViewModel for UI updates. */
internal suspend fun forwardAutoVolumeLevel(service: ServiceInterpreter, vm: VmInterpreter) {
    // Never returns while the flow is active; setValue must run on the main thread.
    service.autoVolumeLevelFlow().collect(vm.autoVolumeLevel::setValue)
}
