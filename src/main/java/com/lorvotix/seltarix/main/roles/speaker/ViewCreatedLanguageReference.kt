/*
 * Forwards each LanguageInfo it is invoked with to the speaker's onIncomingLanguageSelected,
 * returning nothing.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.core.models.LanguageInfo

internal class ViewCreatedLanguageReference(private val receiver: FragmentSpeaker) : (LanguageInfo) -> Unit {
    override operator fun invoke(p1: LanguageInfo) { receiver.onIncomingLanguageSelected(p1) }
}
