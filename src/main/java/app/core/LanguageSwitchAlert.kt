package app.core

/** A moderator switched the interpreter's languages: the new incoming and outgoing names (empty when unknown). */
data class LanguageSwitchAlert(val incomingLanguageName: String, val outgoingLanguageName: String) : UiEvent
