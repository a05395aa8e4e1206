package app.core

/** A notification the connection manager sends out, on its outgoing-signal channel. */
interface SessionNotification
