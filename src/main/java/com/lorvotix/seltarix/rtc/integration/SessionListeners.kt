package com.lorvotix.seltarix.rtc.integration

import com.lorvotix.seltarix.rtc.integration.models.IncomingConnectionData
import com.lorvotix.seltarix.rtc.integration.models.IncomingStreamData

/**
 * The callbacks a session is connected with (SignalTransport.setActive): streams received and
 * dropped, and, when given, connections created and destroyed.
 */
class SessionListeners(
    val onStream: (IncomingStreamData) -> Unit,
    val onConnection: ((IncomingConnectionData) -> Unit)? = null,
) {
    /** Receiver for the factory functions that build listeners (SeltarixSessionListenersFactory). */
    object Builder
}
