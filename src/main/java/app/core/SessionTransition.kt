package app.core

/** A transition of the session's connection, sent on the connection manager's status channel. */
interface SessionTransition
