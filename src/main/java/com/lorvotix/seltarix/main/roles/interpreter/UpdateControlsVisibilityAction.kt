/*
 * Adapts the fragment's updateControlsVisibility call into a () -> Unit value for callers that
 * expect one.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class UpdateControlsVisibilityAction(private val receiver: FragmentInterpreter) : () -> Unit {
    override fun invoke() {
        receiver.updateControlsVisibility()
    }
}
