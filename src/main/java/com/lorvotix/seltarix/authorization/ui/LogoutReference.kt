package com.lorvotix.seltarix.authorization.ui

import app.core.ServiceFactory
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class LogoutReference(viewModel: ServiceFactory) : Function0<Unit> {
    private val receiver = viewModel

    override fun invoke() {
        receiver.onLogout()
    }
}
