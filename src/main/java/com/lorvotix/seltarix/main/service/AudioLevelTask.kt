package com.lorvotix.seltarix.main.service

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
}
