/*
 * Abstracts a signalling session that callers activate with listener configuration, join as a
 * publisher, leave, and disconnect. Activation, joining and disconnecting suspend; resuming,
 * leaving and sending do not.
 */
package app.core

import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.SessionListeners
import com.lorvotix.seltarix.rtc.integration.models.OutgoingSignal
import com.lorvotix.seltarix.rtc.integration.models.SignalSendingResult

/**
 * Interface to abstract signaling operations.
 */
interface SignalTransport {
    /**
     * The parameter is nullable, so callers can clear the listener.
     */
    fun setStateListener(listener: SessionStateListener?)
    val sessionId: String
    suspend fun setActive(config: SessionListeners, suppressConnectionEvents: Boolean)
    fun resume()
    suspend fun join(publisher: SeltarixPublisher)
    fun leave()
    suspend fun disconnect()
    /**
     * Not suspending, so the outcome comes back as the returned result.
     */
    fun sendSignal(outgoingSignal: OutgoingSignal): SignalSendingResult
}
