/*
 * Switches the translation service's incoming language to a newly chosen one. It finds the session
 * for the choice, refreshes that session's access token and hands it to the service. Then it sets
 * either the source or the target language. Any failed session lookup throws
 * IllegalStateException.
 */
package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.EventSession

internal suspend fun changeIncomingLanguageIfConnected(
        newSelectedLangInfo: LanguageInfo,
        translator: VmTranslator,
        serviceTranslator: ServiceTranslator,
) {
    // "SRC" selects the source language; its session is taken from the previously selected language
    val originalLangCode =
            if (newSelectedLangInfo.languageCode == "SRC") {
                (translator.findSessionFor(translator.prevSelectedIncomingLangInfo)
                        ?: throw IllegalStateException(
                                "Can't find session with language code: ${translator.prevSelectedIncomingLangInfo?.languageCode}"
                        )).languageCode
            } else null
    // For "SRC", this session supplies only the token, while the source language is set with the
    // previous selection's code.
    val sessionRouting = translator.findSessionFor(newSelectedLangInfo)
            ?: throw IllegalStateException("Can't find session with language code: ${newSelectedLangInfo.languageCode}")
    val newLangCode = sessionRouting.languageCode
    // Only signals expiry to observers; the token is fetched below either way.
    if (translator.sessionMetadataHandler.needsNewToken(sessionRouting)) {
        translator.updates.value = EventSession.TokenExpired
    }
    val accessToken = translator.sessionMetadataHandler.getUpdatedSessionToken(sessionRouting)
    serviceTranslator.setLanguageToken(newLangCode, accessToken)
    if (newSelectedLangInfo.languageCode == "SRC") {
        // This is never null here, because the earlier lookup throws instead.
        originalLangCode?.let {
            serviceTranslator.setSourceLanguage(it, newSelectedLangInfo)
        }
    } else {
        serviceTranslator.setTargetLanguage(newLangCode, newSelectedLangInfo)
    }
}
