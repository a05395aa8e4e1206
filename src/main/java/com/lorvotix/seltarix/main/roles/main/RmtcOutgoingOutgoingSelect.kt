package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class RmtcOutgoingOutgoingSelect(
    private val receiver: MainFragment
) : Function1<LanguageInfo, Unit> {

    /**
     * Same forwarding as RmtcOutgoingOutgoingSelectRepeat: the language goes to sendOutgoingLanguageEvent.
     */
    override fun invoke(info: LanguageInfo) {
        receiver.sendOutgoingLanguageEvent(info)
    }

}
