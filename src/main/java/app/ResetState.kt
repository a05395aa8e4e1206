package app

import app.core.SessionEvent

/** A speaker state change sent to the session (ServiceSpeaker.reset). */
object ResetState : SessionEvent
