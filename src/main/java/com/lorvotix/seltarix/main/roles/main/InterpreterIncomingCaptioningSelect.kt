/*
 * A LanguageInfo callback: each invocation passes the selected language unchanged to the
 * fragment's sendCaptioningLanguageEvent.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class InterpreterIncomingCaptioningSelect(
    private val receiver: MainFragment
) : Function1<LanguageInfo, Unit> {

    override fun invoke(info: LanguageInfo) {
        receiver.sendCaptioningLanguageEvent(info)
    }

}
