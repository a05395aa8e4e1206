/*
 * Sends each collected service event on to the target shared flow. Sending may suspend, depending
 * on how that flow's buffer is set up.
 */
package com.lorvotix.seltarix.main.roles.interpreter.interaction

import com.lorvotix.seltarix.main.ServiceEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

public class SharedFlowForwarder(
    private val target: MutableSharedFlow<ServiceEvent>
): FlowCollector<ServiceEvent> {

    override suspend fun emit(value: ServiceEvent) {
        forward(value)
    }

    private suspend fun forward(event: ServiceEvent) {
        target.emit(event)
    }
}
