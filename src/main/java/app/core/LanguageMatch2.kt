package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/** How the last saved language choice matched the listening session's languages. */
sealed class LanguageMatch2 {
    class LanguageMatched(val language: LanguageInfo) : LanguageMatch2()
    object NoMatch : LanguageMatch2()
}
