package app.core

/** A signal for the connection manager, sent on its incoming-signal channel. */
interface SessionSignal
