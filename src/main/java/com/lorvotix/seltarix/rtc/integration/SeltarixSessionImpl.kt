/*
 * Owns one OpenTok Session for a SignalTransport, and is driven from the main thread. setActive
 * builds and connects the session once, suspends until SessionEventListener resumes it, and routes
 * incoming signals to the listener given to setStateListener. join builds a publisher, hands it to
 * a SeltarixPublisher and suspends until the attach callback resumes. disconnect clears the
 * session field first and waits at most five seconds for the disconnect event. sendSignal sends
 * only from a source session that holds a connection id.
 */
package com.lorvotix.seltarix.rtc.integration

import app.core.CameraFocusController
import app.core.DefaultSessionOptions
import app.core.LocalStorage
import app.core.PreferenceStore
import app.core.PublisherAttachCallback
import app.core.SessionStateListener
import app.core.SignalTransport
import app.core.LoggerHolder.logger as globalLogger
import com.lorvotix.seltarix.core.utils.Preconditions.checkMainThread as uiAssertThread

import android.content.Context

import com.lorvotix.seltarix.rtc.integration.models.OutgoingSignal
import com.lorvotix.seltarix.rtc.integration.models.SessionIncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.SignalSendingResult
import com.opentok.android.Publisher
import com.opentok.android.Session

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal class SeltarixSessionImpl(
    val context: Context,
    private val apiKey: String,
    override val sessionId: String,
    private val sessionToken: String,
    val sourceSession: Boolean,
    logTag: String?,
    private val sessionDataStorage: LocalStorage,
) : SignalTransport {

    /**
     * Null before setActive, after disconnect and after a cancelled connect; the other methods do
     * nothing while it is null.
     */
    var session: Session? = null

    /**
     * Receives every incoming signal; it is set or cleared only through setStateListener.
     */
    var connectionListener: SessionStateListener? = null

    override suspend fun setActive(config: SessionListeners, suppressConnectionEvents: Boolean) {
        uiAssertThread()

        // A call made while a session exists returns at once without waiting.
        if (session == null) {
            // sessionDataStorage must be a PreferenceStore or the cast throws; the migration flag
            // is false when its key is missing.
            Session.Builder(context, apiKey, sessionId)
                .setIpWhitelist(true)
                .setSessionMigration((sessionDataStorage as PreferenceStore).allPreferences["CORE_8832_OpenTokAutomaticSessionMigration"] as Boolean? ?: false)
                .sessionOptions(DefaultSessionOptions())
                .connectionEventsSuppressed(suppressConnectionEvents)
                .build()
                .also {
                    // Stored before connect, so other calls see the connecting session and the
                    // cancellation handler can clear it.
                    session = it
                    // Each signal reaches the state listener with this session's own connection id, which
                    // signals addressed to this participant carry in their payload.
                    it.setSignalListener { session, type, data, connection ->
                        val ownId = session.connection?.connectionId ?: return@setSignalListener
                        connectionListener?.invoke(SessionIncomingSignal(connection, ownId, type, data))
                    }
                    val listener = config.onConnection
                    // Without an onConnection callback, no connection listener is installed.
                    if (null != listener) {
                        it.setConnectionListener(ConnectionEventHandler(listener))
                    }
                    suspendCancellableCoroutine<Unit> { continuation ->
                        it.setSessionListener(SessionEventListener(this, continuation, config))
                        val connecting = it
                        // Cancelling the wait clears the field and disconnects the half-built
                        // session, so a later setActive builds a new one.
                        continuation.invokeOnCancellation {
                            session = null
                            connecting.disconnect()
                        }

                        // The listener holding the continuation is set before connect, so the
                        // event that resumes setActive already has a receiver.
                        it.connect(sessionToken)
                    }
                }
        }
    }

    override fun resume() {
        uiAssertThread()
        session?.onResume()
    }


    override suspend fun join(seltarixPublisher: SeltarixPublisher) {
        uiAssertThread()
        // With no session, join returns at once and the publisher stays unset.
        session?.let { session ->
            suspendCancellableCoroutine { continuation ->
                session.publish(
                    Publisher.Builder(seltarixPublisher.context)
                        .audioTrack(true)
                        .videoTrack(seltarixPublisher.videoEnabled)
                        .name(seltarixPublisher.name)
                        .build()
                        .also { newPublisher ->
                            newPublisher.setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FIT")
                            seltarixPublisher.apply {

                                // The publisher and a CameraFocusController on its capturer are
                                // handed over before publish, so both are in place when
                                // PublisherAttachCallback resumes.
                                publisher = newPublisher
                                cameraController = CameraFocusController(
                                    seltarixPublisher.context.applicationContext,
                                    newPublisher.capturer,
                                )
                                newPublisher.setPublisherListener(
                                    PublisherAttachCallback(
                                        seltarixPublisher,
                                        newPublisher,
                                        continuation
                                    )
                                )
                            }
                        }
                )
            }
        }
    }

    override fun leave() {
        uiAssertThread()
        session?.onPause()
    }
    

    override fun setStateListener(listener: SessionStateListener?) {
        uiAssertThread()
        connectionListener = listener
    }

    /**
     * Disconnects from a session.
     */
    override suspend fun disconnect() {
        uiAssertThread()
        // Clearing the field before the wait makes repeated calls return at once and lets
        // setActive build a fresh session.
        val session = session ?: return
        this.session = null
        // awaitDisconnect returns Unit, so withTimeoutOrNull gives null only when the 5000 ms
        // limit passes.
        val timedOut = withTimeoutOrNull(5_000L) {
            awaitDisconnect(session, this@SeltarixSessionImpl)
        } == null

        if (timedOut) {
            globalLogger.e("Session disconnect timed out")
            // The report carries no cause; reportError wraps the message in a RuntimeException.
            reportError(null, "Session disconnect timed out")
        }

    }

    /**
     * Sends signal to OpenTok session if it is a source session
     * @param signal signal to send
     * @return result of the sending attempt
     */
    override fun sendSignal(signal: OutgoingSignal): SignalSendingResult {
        uiAssertThread()

        // The source check runs first, so a non-source session reports NON_SRC_SESSION even while
        // it is disconnected.
        if (!sourceSession) return SignalSendingResult.NON_SRC_SESSION
        val currentSession = session
        val id = currentSession?.connection?.connectionId
        if (currentSession == null || id == null) {
            globalLogger.w("Can't send signal, session isn't connected!")
            return SignalSendingResult.NO_CONNECTION
        }

        return when (signal) {
            is OutgoingSignal.Chat -> {
                // Chat data is built without the sender id; every other signal type gets this
                // connection's id through generatePayload.
                currentSession.sendSignal(signal.signalId, signal.generateChatData(), false)
                SignalSendingResult.SUCCESS
            }
            is OutgoingSignal -> {
                currentSession.sendSignal(signal.signalId, signal.generatePayload(id), false)
                SignalSendingResult.SUCCESS
            }
        }
    }

    companion object {
        /** Waits until the session reports its disconnect (or an error while disconnecting). */
        private suspend fun awaitDisconnect(session: Session, owner: SeltarixSessionImpl) =
            suspendCancellableCoroutine<Unit> { continuation ->
                session.setSessionListener(app.core.SessionEventListener(continuation, owner))
                session.disconnect()
            }

        @JvmStatic
        fun reportError(exception: Exception?, consumer: String) {
            // Any failure while reporting is swallowed, so reporting never throws into disconnect.
            // No crash reporter is on the class path: the report goes to the log.
            runCatching {
                // The consumer text is used both as the exception message and as the log message.
                globalLogger.logError(RuntimeException(consumer, exception), consumer)
            }
        }
    }
}
