/*
 * A SignalTransport that does nothing. Every lifecycle and listener call returns at once,
 * getSessionId returns a fixed string, and sendSignal always reports NO_CONNECTION, so every send
 * looks like a failure to callers.
 */
package app.core

import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.models.OutgoingSignal
import com.lorvotix.seltarix.rtc.integration.models.SignalSendingResult

class EmptySignalSource : SignalTransport {
    override suspend fun awaitReady() = Unit

    override fun disconnect() = Unit

    override suspend fun join(publisher: SeltarixPublisher) = Unit

    override fun leave() = Unit

    override fun setStateListener(listener: EventHandler?) = Unit

    override suspend fun setActive(ts: ContextMark, active: Boolean) = Unit

    override fun getSessionId(): String = "empty_source"

    override fun sendSignal(signal: OutgoingSignal): SignalSendingResult = SignalSendingResult.NO_CONNECTION
}
