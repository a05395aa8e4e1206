/*
 * Function object that passes each received LanguageInfo on to the fragment's
 * sendIncomingLanguageEvent.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class DynamicCaptioningIncomingSelect(
    private val fragment: MainFragment
) : (LanguageInfo) -> Unit {
    override fun invoke(language: LanguageInfo) {
        fragment.sendIncomingLanguageEvent(language)
    }
}
