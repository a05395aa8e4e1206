package app.core

/** The speaker's audio publishing was switched on or off. */
data class AudioStateEvent(val value: Boolean) : SessionEvent
