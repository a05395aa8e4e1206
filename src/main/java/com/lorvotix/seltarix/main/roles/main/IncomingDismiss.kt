/*
 * A no-argument callback whose every invocation calls sendEmptyEvent on the held MainFragment.
 */
package com.lorvotix.seltarix.main.roles.main

internal class IncomingDismiss(
    private val receiver: MainFragment
) : Function0<Unit> {

    override fun invoke() {
        receiver.sendEmptyEvent()
    }

}
