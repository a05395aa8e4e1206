package app.core

import com.lorvotix.seltarix.core.models.LanguageInfo

/**
 * The interpreter's first language state (InterpreterViewModel posts it when created): the
 * incoming and outgoing languages, whether the room has more than one language session, and
 * whether any outgoing language can be chosen.
 */
data class LanguageState(
    val incomingLanguage: LanguageInfo?,
    val outgoingLanguage: LanguageInfo?,
    val hasMultipleSessions: Boolean,
    val hasOutgoingLanguages: Boolean,
)
