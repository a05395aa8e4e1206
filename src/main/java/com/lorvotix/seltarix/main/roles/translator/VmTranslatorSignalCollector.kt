/*
 * Adapts the view model to a FlowCollector, so a signal flow can be collected straight into it.
 */
package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.flow.FlowCollector

internal class VmTranslatorSignalCollector(
    private val translator: VmTranslator
) : FlowCollector<IncomingSignal> {
    /**
     * emit runs on the collecting coroutine, so the next signal waits until forwardSignal has
     * finished with this one.
     */
    override suspend fun emit(value: IncomingSignal) = collectSignal(value)

    private suspend fun collectSignal(signal: IncomingSignal) {
        forwardSignal(translator, signal)
    }
}
