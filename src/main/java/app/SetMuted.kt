package app

import app.core.SessionEvent

/** The speaker muted or unmuted (ServiceSpeaker.setMuted). */
data class SetMuted(val muted: Boolean) : SessionEvent
