package app.core

/** A signal for the connection manager, sent on its incoming-signal channel. */
interface SessionSignal {
    /** The session is ready (the audio audience screen's signal). */
    object READY : SessionSignal
}
