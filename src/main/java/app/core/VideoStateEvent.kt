package app.core

/** The speaker's camera publishing was switched on or off. */
data class VideoStateEvent(val value: Boolean) : SessionEvent
