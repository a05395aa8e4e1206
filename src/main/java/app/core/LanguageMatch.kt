package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/** How a deep-link language matched the listening session's languages (BaseVmListenableSession). */
sealed class LanguageMatch {
    class LanguageMatched(val language: LanguageInfo) : LanguageMatch()
    object NoMatch : LanguageMatch()
    object NoSavedLanguage : LanguageMatch()
}
