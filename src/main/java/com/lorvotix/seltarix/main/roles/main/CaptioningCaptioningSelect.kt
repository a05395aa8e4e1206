/*
 * Function object that hands each LanguageInfo it receives to the fragment's
 * sendCaptioningLanguageEvent.
 */
package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class CaptioningCaptioningSelect(
    private val fragment: MainFragment
) : (LanguageInfo) -> Unit {
    override fun invoke(language: LanguageInfo) {
        fragment.sendCaptioningLanguageEvent(language)
    }
}
