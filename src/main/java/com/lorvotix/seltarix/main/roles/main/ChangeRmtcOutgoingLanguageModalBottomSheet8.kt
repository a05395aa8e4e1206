package com.lorvotix.seltarix.main.roles.main

internal class ChangeRmtcOutgoingLanguageModalBottomSheet8(
    private val receiver: MainFragment
) : Function0<Unit> {

    /**
     * Behaves exactly like variant 4, calling only sendEmptyEvent.
     */
    override fun invoke() {
        receiver.sendEmptyEvent()
    }

}
