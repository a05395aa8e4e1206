package com.lorvotix.seltarix.main.service

import android.view.View
import app.core.RtcStream
import com.lorvotix.seltarix.rtc.integration.PublisherSession
import com.lorvotix.seltarix.rtc.integration.models.CameraPropertiesData
import com.lorvotix.seltarix.rtc.integration.models.StreamDataConnectionInfo

/**
 * Results the task handlers report back to their connection manager.
 */
sealed class TaskResult {
    /** A command that does nothing. */
    object NoOpCommand : TaskResult()

    data class Attached(val publishAudio: Boolean, val publishVideo: Boolean) : TaskResult()

    object ReAttached : TaskResult()

    data class Reconnected(val view: View?) : TaskResult()

    data class CameraChanged(val cameraProperties: CameraPropertiesData) : TaskResult()

    object AudioPublishing : TaskResult()

    object NoAudio : TaskResult()

    data class OnHold(val onHold: Boolean) : TaskResult()

    data class VideoPublishing(val publisher: View?, val showCamera: CameraPropertiesData) : TaskResult()

    object NoVideo : TaskResult()


    sealed class HandStatusEvent : TaskResult() {
        object Lowered : HandStatusEvent()
        object Raised : HandStatusEvent()
        object Failed : HandStatusEvent()
    }

    sealed class ConnectionEvent : TaskResult() {
        data class Created(val data: StreamDataConnectionInfo) : ConnectionEvent()
        data class Destroyed(val data: StreamDataConnectionInfo) : ConnectionEvent()
    }

    /** A stream of a connected session was received or dropped (SessionListeners.Builder.from). */
    sealed class StreamEvent : TaskResult() {
        data class Received(val stream: RtcStream) : StreamEvent()
        data class Dropped(val stream: RtcStream) : StreamEvent()
    }

    // The interpreter's session results (InterpreterSessionHandler).

    /** Connected without an outgoing session. */
    data class Connected(val incomingSessionId: String) : TaskResult()

    data class ConnectedWithOutgoing(
        val incomingSessionId: String,
        val outgoingSessionId: String,
        val outgoingSession: PublisherSession,
    ) : TaskResult()

    /** Reconnected without an outgoing session (Reconnected names the publisher's result). */
    data class SessionsReconnected(val incomingSessionId: String, val mainSession: PublisherSession) : TaskResult()

    data class ReconnectedWithOutgoing(
        val incomingSessionId: String,
        val outgoingSessionId: String,
        val mainSession: PublisherSession,
        val outgoingSession: PublisherSession,
    ) : TaskResult()

    sealed class IncomingSessionChanged : TaskResult() {
        abstract val incomingSessionId: String

        data class StubOutgoing(override val incomingSessionId: String) : IncomingSessionChanged()
        data class WithOutgoing(
            override val incomingSessionId: String,
            val outgoingSessionId: String,
            val outgoingSession: PublisherSession,
        ) : IncomingSessionChanged()
        data class WithoutOutgoing(override val incomingSessionId: String) : IncomingSessionChanged()
    }

    /** The outgoing session changed; [incomingSessionId] is set when the incoming one moved too. */
    data class OutgoingSessionChanged(
        val incomingSessionId: String?,
        val outgoingSessionId: String,
        val outgoingSession: PublisherSession,
    ) : TaskResult()

    object ShutdownComplete : TaskResult()
}

/** The connection was lost; cause is the error that ended it. */
data class ConnectionLostResult(val cause: Throwable) : TaskResult()

/** Subscribing gave up after its retries; error is the last failure. */
data class ConnectionRestoredResult(val error: Throwable) : TaskResult()

/** Changing the incoming session failed. */
data class IncomingSessionError(val error: Throwable) : TaskResult()

/** Changing the outgoing session failed. */
data class OutgoingSessionError(val error: Throwable) : TaskResult()
