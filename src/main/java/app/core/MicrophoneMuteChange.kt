package app.core

/** The microphone muted or unmuted. */
data class MicrophoneMuteChange(val muted: Boolean) : SessionEvent
