package app.core

/** The microphone was switched on or off. */
data class MicStateEvent(val enabled: Boolean) : SessionEvent
