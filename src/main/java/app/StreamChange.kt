package app

import app.core.SessionEvent

/** A stream is to be shown or hidden (ServiceSpeaker.showMessage). */
data class StreamChange(val streamId: String, val visible: Boolean) : SessionEvent
