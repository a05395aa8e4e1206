package app.core

import com.lorvotix.seltarix.rtc.integration.ErrorCode

/** Connection-state events of a session, emitted by the connection manager and the session view models. */
sealed class ConnectionEvent : Emittable {
    /** The user asked the session to stop. */
    object Stop : ConnectionEvent()

    /** The session was disconnected. */
    object DISCONNECTED : ConnectionEvent()

    /** The session view model started connecting its service (VmTranslator.connectAsync). */
    object CONNECTING : ConnectionEvent()

    /** Connecting failed before the service was asked (VmTranslator: no session for the language). */
    data class Error(val code: ErrorCode, val message: String) : ConnectionEvent()
    /** The session connected (the speaker's session events; EventCollectorAdapter). */
    object CONNECTED : ConnectionEvent()
    object RECONNECTING : ConnectionEvent()
    object RECONNECTED : ConnectionEvent()

    /** Captioning became available to the screen (FragmentSpeaker.handleIncomingLanguage). */
    object CaptioningEnabled : ConnectionEvent()
    /** Captioning is no longer available to the screen. */
    object CaptioningDisabled : ConnectionEvent()

    // The audio audience screen's session states (SessionEventHandler).
    /** The session waits for the permissions before it connects. */
    object PERMISSION_REQUESTED : ConnectionEvent()
    object RESUMED : ConnectionEvent()
    object PAUSED : ConnectionEvent()
    object STOPPED : ConnectionEvent()
}
