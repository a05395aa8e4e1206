/*
 * A second callback that forwards the chosen language to the fragment's
 * sendCaptioningLanguageEvent, in the same way as RmtcOutgoingCaptioningSelect.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class RmtcOutgoingCaptioningSelectRepeat(
    private val receiver: MainFragment
) : Function1<LanguageInfo, Unit> {

    /**
     * Behaves exactly like RmtcOutgoingCaptioningSelect, forwarding to sendCaptioningLanguageEvent.
     */
    override fun invoke(info: LanguageInfo) {
        receiver.sendCaptioningLanguageEvent(info)
    }

}
