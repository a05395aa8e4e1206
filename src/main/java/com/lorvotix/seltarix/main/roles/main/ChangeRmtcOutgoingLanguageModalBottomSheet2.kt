package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class ChangeRmtcOutgoingLanguageModalBottomSheet2(
    private val receiver: MainFragment
) : Function1<LanguageInfo, Unit> {

    /**
     * Same forwarding as variant 6: the language goes to sendCaptioningLanguageEvent.
     */
    override fun invoke(info: LanguageInfo) {
        receiver.sendCaptioningLanguageEvent(info)
    }

}
