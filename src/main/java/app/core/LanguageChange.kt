package app.core

/** The listening language changed: the session to join (null: none). */
data class LanguageChange(val sessionId: String?) : SessionEvent
