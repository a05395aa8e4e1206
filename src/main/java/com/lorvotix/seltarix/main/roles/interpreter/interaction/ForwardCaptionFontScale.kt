package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter

/** Forwards captions font scale updates from service to ViewModel LiveData. */
internal suspend fun forwardCaptionFontScale(service: ServiceInterpreter, vm: VmInterpreter) {
    // LiveData setValue requires the main thread, so collect from a main-dispatcher coroutine.
    service.captionFontScaleFlow().collect(vm.captionFontScale::setValue)
}
