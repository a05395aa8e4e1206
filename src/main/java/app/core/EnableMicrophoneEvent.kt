package app.core

/** The speaker's microphone is to be enabled. */
class EnableMicrophoneEvent : SessionEvent
