/*
 * A LanguageInfo callback: each invocation passes the selected language unchanged to the
 * fragment's sendIncomingLanguageEvent.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class InterpreterOutgoingIncomingSelect(
    private val receiver: MainFragment
) : Function1<LanguageInfo, Unit> {

    override fun invoke(info: LanguageInfo) {
        receiver.sendIncomingLanguageEvent(info)
    }

}
