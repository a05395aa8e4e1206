package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class RmtcOutgoingIncomingSelect(
    private val receiver: MainFragment
) : Function1<LanguageInfo, Unit> {

    /**
     * Same forwarding as RmtcOutgoingIncomingSelectRepeat: the language goes to sendIncomingLanguageEvent.
     */
    override fun invoke(info: LanguageInfo) {
        receiver.sendIncomingLanguageEvent(info)
    }

}
