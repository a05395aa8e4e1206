package app

import app.core.SessionEvent

/** The speaker's mute state changed (ServiceSpeaker.notifyMutedChange). */
data class MutedChange(val muted: Boolean) : SessionEvent
