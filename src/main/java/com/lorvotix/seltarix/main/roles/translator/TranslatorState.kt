package com.lorvotix.seltarix.main.roles.translator

import com.lorvotix.seltarix.core.models.LanguageInfo

/**
 * What the translator screen shows. The view model keeps it as TranslatorUiState
 * (app/core/TranslatorViewModel): firstLanguageSelectable is shown here as showFirstLanguageName,
 * activeSpeakTarget as speakTarget, firstLanguageHasCaptions as firstCaptioningEnabled, and
 * aistProgressTarget/DurationMs/StartTimeMs as statusTarget/statusDurationMillis/statusStartMillis.
 */
data class TranslatorState(
    val firstLanguage: LanguageInfo?,
    val secondLanguage: LanguageInfo?,
    val showFirstLanguageName: Boolean,
    val showSecondLanguageName: Boolean,
    val speakTarget: SpeakTarget,
    val layoutMode: TranslatorLayoutMode,
    val firstCaptioningEnabled: Boolean,
    val secondCaptioningEnabled: Boolean,
    val statusTarget: SpeakTarget,
    val statusDurationMillis: Long,
    val statusStartMillis: Long,
)
