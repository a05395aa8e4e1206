package app.core

/** No choice to offer: the session has at most one language. */
object NoLanguagesEvent
