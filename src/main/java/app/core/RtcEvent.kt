package app.core

/** An event of the video session (a stream's description, ...) that the connection manager emits and the screen handles. */
abstract class RtcEvent : Emittable, SessionEvent
