/*
 * A no-argument callback that first posts a QrShareEvent to the fragment's viewModel events and
 * only then calls dismissModalSheet.
 */
package com.lorvotix.seltarix.main.roles.main

import app.core.QrShareEvent

internal class InviteQrResetPin(
    private val receiver: MainFragment
) : Function0<Unit> {

    override fun invoke() {
        val viewModel = receiver.viewModel;
        viewModel.events.postValue(QrShareEvent)
        receiver.dismissModalSheet()
    }

}
