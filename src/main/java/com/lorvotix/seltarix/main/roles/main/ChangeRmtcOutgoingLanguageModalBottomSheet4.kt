package com.lorvotix.seltarix.main.roles.main

internal class ChangeRmtcOutgoingLanguageModalBottomSheet4(
    private val receiver: MainFragment
) : Function0<Unit> {

    /**
     * Same as variant 8: calls sendEmptyEvent and passes no language.
     */
    override fun invoke() {
        receiver.sendEmptyEvent()
    }

}
