/*
 * Carries an RTMP server URL and stream name from transfer data and converts them into a core
 * DefaultRtmpTransport, one of the TransportDto kinds.
 */
package com.lorvotix.seltarix.model.data.transfer.`object`

import com.lorvotix.seltarix.model.core.`object`.DefaultRtmpTransport
import com.lorvotix.seltarix.model.core.`object`.Transport

data class RtmpTransportDto(
    val url: String,
    val streamName: String,
) : TransportDto() {

    override fun toTransport(): Transport =
        DefaultRtmpTransport(
            url = url,
            streamName = streamName,
        )
}
