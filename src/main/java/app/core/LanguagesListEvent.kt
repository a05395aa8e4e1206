package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/** The languages to offer for a choice (the listening session's language events). */
class LanguagesListEvent(val languages: List<LanguageInfo>)
