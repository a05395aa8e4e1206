package app.core

/** Video of the subscribed streams on or off. */
data class VideoActiveChange(val active: Boolean) : SessionEvent
