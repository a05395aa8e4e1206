package app.core

/** A message for the login screen: an optional title and its text. */
data class UiMessage(val title: String?, val message: String)
