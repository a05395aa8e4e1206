/*
 * Routes incoming signals from the service translator to the view model by collecting the signal
 * flow with a VmTranslatorSignalCollector.
 */
package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal

internal suspend fun subscribeSignals(
    translator: ServiceTranslator,
    vm: VmTranslator
) {
    // That collector hands each signal through forwardSignal and processSignal to
    // onIncomingSignalReceived, one at a time, in emission order.
    translator.incomingSignalFlow().collect(VmTranslatorSignalCollector(vm))
}

internal suspend fun forwardSignal(
    translator: VmTranslator,
    signal: IncomingSignal
) {
    processSignal(translator, signal)
}

private suspend fun processSignal(
    translator: VmTranslator,
    signal: IncomingSignal
) {
    translator.onIncomingSignalReceived(signal)
}
