package app.core

/** The speaker's raised hand is raised (true) or lowered (false). */
data class HandRaiseChange(val raised: Boolean) : SessionEvent
