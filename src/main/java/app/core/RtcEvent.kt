package app.core

/** An event of the video session (a stream's description, ...) that the connection manager emits. */
abstract class RtcEvent : Emittable
