package app.core

/** The classroom state is reset (false) when streaming stops. */
data class ClassroomStateEvent(val active: Boolean) : SessionEvent
