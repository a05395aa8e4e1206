package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class ChangeRmtcOutgoingLanguageModalBottomSheet5(
    private val receiver: MainFragment
) : Function1<LanguageInfo, Unit> {

    /**
     * Behaves exactly like variant 1, forwarding to sendOutgoingLanguageEvent.
     */
    override fun invoke(info: LanguageInfo) {
        receiver.sendOutgoingLanguageEvent(info)
    }

}
