/*
 * Forwards a language to the fragment: switches channel when connected, else requests permissions
 * first.
 */
package com.lorvotix.seltarix.main.roles.audience

import com.lorvotix.seltarix.core.models.LanguageInfo

class LanguageSelectionAction(private val receiver: FragmentAudienceAudioSession) : (LanguageInfo) -> Unit {
    override fun invoke(info: LanguageInfo) = receiver.handleLanguageSelection(info)
}
