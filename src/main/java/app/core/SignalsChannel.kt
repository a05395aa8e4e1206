package app.core

import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.channels.SendChannel

/**
 * Where a signals messenger delivers the signals it receives (the connection manager's buffered
 * channel of incoming signals).
 */
typealias SignalsChannel = SendChannel<IncomingSignal>
