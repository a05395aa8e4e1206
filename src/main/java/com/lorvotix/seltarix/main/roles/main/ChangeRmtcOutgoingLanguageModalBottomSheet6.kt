package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class ChangeRmtcOutgoingLanguageModalBottomSheet6(
    private val receiver: MainFragment
) : Function1<LanguageInfo, Unit> {

    /**
     * Behaves exactly like variant 2, forwarding to sendCaptioningLanguageEvent.
     */
    override fun invoke(info: LanguageInfo) {
        receiver.sendCaptioningLanguageEvent(info)
    }

}
