/*
 * Does the same as DynamicCaptioningIncomingSelect: each LanguageInfo goes to the fragment's
 * sendIncomingLanguageEvent.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class DynamicCaptioningIncomingSelectRepeat(
    private val fragment: MainFragment
) : (LanguageInfo) -> Unit {
    override fun invoke(language: LanguageInfo) {
        fragment.sendIncomingLanguageEvent(language)
    }
}
