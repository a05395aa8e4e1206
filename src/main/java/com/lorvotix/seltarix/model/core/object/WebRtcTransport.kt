/*
 * A Serializable transport that carries a stream name and a URL.
 */
package com.lorvotix.seltarix.model.core.`object`

import java.io.Serializable

interface WebRtcTransport : Transport, Serializable {
    val streamName: String
    val url: String
}
