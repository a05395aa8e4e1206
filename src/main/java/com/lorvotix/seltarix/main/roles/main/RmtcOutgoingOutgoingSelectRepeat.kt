/*
 * A second callback that forwards the chosen language to the fragment's sendOutgoingLanguageEvent,
 * in the same way as RmtcOutgoingOutgoingSelect.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class RmtcOutgoingOutgoingSelectRepeat(
    private val receiver: MainFragment
) : Function1<LanguageInfo, Unit> {

    /**
     * Behaves exactly like RmtcOutgoingOutgoingSelect, forwarding to sendOutgoingLanguageEvent.
     */
    override fun invoke(info: LanguageInfo) {
        receiver.sendOutgoingLanguageEvent(info)
    }

}
