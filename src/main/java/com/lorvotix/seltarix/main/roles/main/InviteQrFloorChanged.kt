/*
 * A Boolean callback: each invocation wraps the received value in a BooleanEvent and posts it
 * through postValue to the fragment's viewModel events.
 */
package com.lorvotix.seltarix.main.roles.main

import app.core.BooleanEvent

internal class InviteQrFloorChanged(
    private val receiver: MainFragment
) : Function1<Boolean, Unit> {

    override fun invoke(booleanValue: Boolean) {
        val viewModel = receiver.viewModel;
        viewModel.events.postValue(BooleanEvent(booleanValue))
    }

}
