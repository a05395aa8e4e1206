package com.lorvotix.seltarix.main.roles.main

internal class RmtcOutgoingDismiss(
    private val receiver: MainFragment
) : Function0<Unit> {

    /**
     * Same as RmtcOutgoingDismissRepeat: calls sendEmptyEvent and passes no language.
     */
    override fun invoke() {
        receiver.sendEmptyEvent()
    }

}
