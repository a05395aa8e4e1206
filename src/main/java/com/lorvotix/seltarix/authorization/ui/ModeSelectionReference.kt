/*
 * Wraps the view model as a one-argument function bound to that instance; the chosen mode reaches
 * it unchanged.
 */
package com.lorvotix.seltarix.authorization.ui

import com.lorvotix.seltarix.datastore.models.TranslatorMode
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class ModeSelectionReference(viewModel: VmTranslatorModeSelector) : Function1<TranslatorMode, Unit> {
    private val receiver = viewModel

    override fun invoke(mode: TranslatorMode) {
        receiver.setMode(mode)
    }
}
