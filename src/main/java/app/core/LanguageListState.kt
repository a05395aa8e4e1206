package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/** The languages that can be chosen, with the incoming and outgoing ones among them (or null). */
data class LanguageListState(
    val languages: List<LanguageInfo>,
    val incomingLanguage: LanguageInfo?,
    val outgoingLanguage: LanguageInfo?,
)
