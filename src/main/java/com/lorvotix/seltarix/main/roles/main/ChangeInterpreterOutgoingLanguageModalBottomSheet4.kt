package com.lorvotix.seltarix.main.roles.main

internal class ChangeInterpreterOutgoingLanguageModalBottomSheet4(
    private val receiver: MainFragment
) : Function0<Unit> {

    /**
     * Takes no language argument. It only triggers the fragment's sendEmptyEvent.
     */
    override fun invoke() {
        receiver.sendEmptyEvent()
    }

}
