/*
 * Handles a language chosen from a tab event through onLanguageSelected.
 */
package com.lorvotix.seltarix.main.roles.audience

import com.lorvotix.seltarix.core.models.LanguageInfo

internal fun FragmentAudienceAudioVideoSession.onTabEventLanguage(it: LanguageInfo) {
    onLanguageSelected(it)
}
