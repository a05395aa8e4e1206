package app.core

/** Whether the classroom speaker streams with the camera. */
data class StreamingStateEvent(val value: Boolean) : SessionEvent
