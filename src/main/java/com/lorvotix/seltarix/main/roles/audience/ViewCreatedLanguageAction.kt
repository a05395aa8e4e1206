/*
 * Routes a language into handleLanguageSelection, which switches channel or asks permissions
 * before connecting.
 */
package com.lorvotix.seltarix.main.roles.audience

import com.lorvotix.seltarix.core.models.LanguageInfo

class ViewCreatedLanguageAction(private val receiver: FragmentAudienceAudioSession) : (LanguageInfo) -> Unit {
    override fun invoke(info: LanguageInfo) = receiver.handleLanguageSelection(info)
}
