package com.lorvotix.seltarix.model.core.`object`

import java.io.Serializable

/**
 * Only this transport kind is Serializable; SeltarixSessions places it on the view session.
 */
interface RtmpTransport: Transport, Serializable {
    val url: String
    val streamName: String
}
