/*
 * Wraps the view model as a no-argument function bound to that one instance.
 */
package com.lorvotix.seltarix.authorization.ui

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class LogoutReference(viewModel: VmTranslatorModeSelector) : Function0<Unit> {
    private val receiver = viewModel

    override fun invoke() {
        receiver.onLogout()
    }
}
