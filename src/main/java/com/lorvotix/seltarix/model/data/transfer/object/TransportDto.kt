/*
 * Lets Jackson read a JSON transport object into the subclass named by its "type" value, and then
 * turn it into a core Transport.
 */
package com.lorvotix.seltarix.model.data.transfer.`object`

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.lorvotix.seltarix.model.core.`object`.Transport

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes(
        JsonSubTypes.Type(name = "rtmp", value = RtmpTransportDto::class),
        JsonSubTypes.Type(name = "webrtc", value = WebrtcTransportDto::class),
        JsonSubTypes.Type(name = "bintu", value = BintuTransportDto::class)
)
/**
 * A "type" of "rtmp", "webrtc" or "bintu" picks the subclass, and unknown extra properties are
 * ignored.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
abstract class TransportDto {
    abstract fun toTransport(): Transport
}
