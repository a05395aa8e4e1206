package com.lorvotix.seltarix.main.roles.main

internal class RmtcOutgoingDismissRepeat(
    private val receiver: MainFragment
) : Function0<Unit> {

    /**
     * Behaves exactly like RmtcOutgoingDismiss, calling only sendEmptyEvent.
     */
    override fun invoke() {
        receiver.sendEmptyEvent()
    }

}
