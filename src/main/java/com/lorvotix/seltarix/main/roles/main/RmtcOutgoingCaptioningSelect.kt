package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class RmtcOutgoingCaptioningSelect(
    private val receiver: MainFragment
) : Function1<LanguageInfo, Unit> {

    /**
     * Same forwarding as RmtcOutgoingCaptioningSelectRepeat: the language goes to sendCaptioningLanguageEvent.
     */
    override fun invoke(info: LanguageInfo) {
        receiver.sendCaptioningLanguageEvent(info)
    }

}
