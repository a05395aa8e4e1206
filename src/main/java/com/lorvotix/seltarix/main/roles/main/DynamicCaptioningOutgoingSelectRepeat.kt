/*
 * Does the same as DynamicCaptioningOutgoingSelect: each LanguageInfo goes to the fragment's
 * sendOutgoingLanguageEvent.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class DynamicCaptioningOutgoingSelectRepeat(
    private val fragment: MainFragment
) : (LanguageInfo) -> Unit {
    override fun invoke(language: LanguageInfo) {
        fragment.sendOutgoingLanguageEvent(language)
    }
}
