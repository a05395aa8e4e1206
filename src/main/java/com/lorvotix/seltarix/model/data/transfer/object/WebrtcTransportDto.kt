/*
 * Maps a "webrtc" transport's url and stream name, in that order, into a DefaultWebRtcTransport.
 */
package com.lorvotix.seltarix.model.data.transfer.`object`

import com.lorvotix.seltarix.model.core.`object`.DefaultWebRtcTransport
import com.lorvotix.seltarix.model.core.`object`.Transport

data class WebrtcTransportDto(
    val url: String,
    val streamName: String
) : TransportDto() {
    override fun toTransport(): Transport = DefaultWebRtcTransport(url, streamName)
}
