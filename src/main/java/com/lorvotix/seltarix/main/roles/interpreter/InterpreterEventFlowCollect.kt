package com.lorvotix.seltarix.main.roles.interpreter

import app.core.EventRouter
import com.lorvotix.seltarix.main.roles.interpreter.interaction.InterpreterViewModel
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * invoke suspends while collecting, so launch it in a coroutine scope that ends with the fragment.
 */
@Instrumented
class InterpreterEventFlowCollect(
    private val interaction: InterpreterViewModel,
    private val interpreter: FragmentInterpreter
) {
    // Collects interaction events and routes them to the fragment; never returns.
    suspend operator fun invoke() {
        interaction.eventFlow.collect(EventRouter(3, interpreter))
    }
}
