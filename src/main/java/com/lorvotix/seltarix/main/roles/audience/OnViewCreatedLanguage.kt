/*
 * Applies a language given during view creation through onLanguageSelected.
 */
package com.lorvotix.seltarix.main.roles.audience

import com.lorvotix.seltarix.core.models.LanguageInfo

internal fun FragmentAudienceAudioVideoSession.onViewCreatedLanguage(it: LanguageInfo) {
    onLanguageSelected(it)
}
