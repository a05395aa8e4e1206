package app.core

import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.models.OutgoingSignal
import com.lorvotix.seltarix.rtc.integration.models.SessionIncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.SignalSendingResult

/**
 * Interface to abstract signaling operations.
 */
interface SignalTransport {
    fun setStateListener(listener: (SessionIncomingSignal) -> Unit)
    val sessionId: String
    suspend fun setActive(publisher: StreamTarget, active: Boolean): Any?
    suspend fun awaitReady(): Any?
    suspend fun join(publisher: SeltarixPublisher): Any?
    fun leave()
    fun disconnect()
    /**
     * Unlike join and setActive, this does not suspend, and the outcome is returned directly.
     */
    fun sendSignal(outgoingSignal: OutgoingSignal): SignalSendingResult
}
