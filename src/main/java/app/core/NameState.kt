package app.core

/** The event asks for the user's name; name is the one stored last time, if any. */
data class NameState(val name: String?)
