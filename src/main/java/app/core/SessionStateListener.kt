package app.core

import com.lorvotix.seltarix.rtc.integration.models.SessionIncomingSignal

/**
 * Receives each signal that reaches a session (SignalTransport.setStateListener).
 */
typealias SessionStateListener = (SessionIncomingSignal) -> Unit
