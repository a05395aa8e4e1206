/*
 * A second callback that forwards the chosen language to the fragment's sendIncomingLanguageEvent,
 * in the same way as RmtcOutgoingIncomingSelect.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class RmtcOutgoingIncomingSelectRepeat(
    private val receiver: MainFragment
) : Function1<LanguageInfo, Unit> {

    /**
     * Behaves exactly like RmtcOutgoingIncomingSelect, forwarding to sendIncomingLanguageEvent.
     */
    override fun invoke(info: LanguageInfo) {
        receiver.sendIncomingLanguageEvent(info)
    }

}
