package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/** How the last saved language choice matched the listening session's languages. */
sealed class SavedLanguageMatch {
    class LanguageMatched(val language: LanguageInfo) : SavedLanguageMatch()
    object NoMatch : SavedLanguageMatch()
}
