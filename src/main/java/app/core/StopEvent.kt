package app.core

/** The classroom speaker stops streaming. */
object StopEvent : SessionEvent
