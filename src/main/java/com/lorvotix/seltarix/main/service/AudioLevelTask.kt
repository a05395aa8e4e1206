package com.lorvotix.seltarix.main.service

import com.lorvotix.seltarix.rtc.integration.PublisherSession
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData

/**
 * Tasks a connection manager queues for its handlers, one nested family per handler.
 */
sealed class AudioLevelTask {
    /** Outgoing chat messages. */
    sealed class ChatTask : AudioLevelTask() {
        data class Outgoing(val data: ChatOutgoingData) : ChatTask()
    }

    /** Hand and classroom signals. */
    sealed class SignalTask : AudioLevelTask() {
        object LowerHand : SignalTask()
        object RaiseHand : SignalTask()
        object SetLowered : SignalTask()
        object SetRaised : SignalTask()
        object ToggleHand : SignalTask()
        data class EndWaiting(val withVideo: Boolean) : SignalTask()
    }

    /** Publisher commands a publishing connection manager queues (BasePublishableConnectionManager.execute). */
    sealed class PublisherSettings : AudioLevelTask()

    /**
     * The interpreter's session tasks (InterpreterSessionHandler): connect the main, incoming and
     * outgoing sessions, change the incoming or the outgoing one, shut down, mute or unmute.
     */
    sealed class ConnectionEvent : AudioLevelTask() {
        data class Connect(
            val connectedSession: PublisherSession,
            val pendingSession: PublisherSession,
            val queueSession: PublisherSession,
        ) : ConnectionEvent()

        data class Reconnect(
            val connectedSession: PublisherSession,
            val pendingSession: PublisherSession,
            val queueSession: PublisherSession,
        ) : ConnectionEvent()

        /** A new incoming session ([session]) with its outgoing one ([pendingSession]). */
        data class PendingConnectionEvent(val session: PublisherSession, val pendingSession: PublisherSession) : ConnectionEvent()

        /** A new outgoing session ([session]) with its incoming one ([readySession]). */
        data class ReadyConnectionEvent(val session: PublisherSession, val readySession: PublisherSession) : ConnectionEvent()

        object Shutdown : ConnectionEvent()
        object Mute : ConnectionEvent()
        object Unmute : ConnectionEvent()
    }
}
