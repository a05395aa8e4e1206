package app.core

/** One stream's audio on or off (the audience video view model's activate/deactivateStream). */
data class StreamEnabledChange(val streamId: String, val enabled: Boolean) : SessionEvent
