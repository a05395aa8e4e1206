package app.core

/** A change of the session's state, sent on the connection manager's state channel and the service's event flow. */
interface SessionEvent
