/*
 * Carries a Bintu stream id from transfer data and turns it into a core DefaultBintuTransport when
 * a session's transports are mapped.
 */
package com.lorvotix.seltarix.model.data.transfer.`object`

import com.lorvotix.seltarix.model.core.`object`.DefaultBintuTransport
import com.lorvotix.seltarix.model.core.`object`.Transport

data class BintuTransportDto(
    val streamId: String,
) : TransportDto() {

    override fun toTransport(): Transport =
        DefaultBintuTransport(
            streamId = streamId,
        )
}
