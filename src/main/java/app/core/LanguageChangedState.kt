package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/** The incoming and outgoing languages after the user chose one of them. */
data class LanguageChangedState(
    val incomingLanguage: LanguageInfo?,
    val outgoingLanguage: LanguageInfo?,
)
