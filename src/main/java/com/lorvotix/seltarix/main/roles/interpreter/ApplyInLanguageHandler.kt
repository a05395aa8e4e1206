/*
 * Adapts FragmentInterpreter.onIncomingLanguageSelected into a (LanguageInfo) -> Unit function
 * object, passing each selected language through unchanged.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class ApplyInLanguageHandler(private val receiver: FragmentInterpreter) : (LanguageInfo) -> Unit {
    override fun invoke(p1: LanguageInfo) {
        receiver.onIncomingLanguageSelected(p1)
    }
}
