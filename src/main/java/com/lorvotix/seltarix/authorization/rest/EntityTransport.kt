/*
 * Describes how a stream is delivered: by a stream id alone, or by a URL plus a stream name over
 * RTMP or WebRTC, and is encoded polymorphically with kotlinx.serialization.
 */
package com.lorvotix.seltarix.authorization.rest

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("transport")
sealed class EntityTransport {

    /**
     * Each subclass's SerialName, such as "bintu", is written as the discriminator value that
     * picks the subclass when decoding.
     */
    @Instrumented
    @Serializable
    @SerialName("bintu")
    data class Bintu(val streamId: String) : EntityTransport()

    @Instrumented
    @Serializable
    @SerialName("rtmp")
    data class Rtmp(val url: String, val streamName: String) : EntityTransport()

    @Instrumented
    @Serializable
    @SerialName("webrtc")
    data class WebRtc(val url: String, val streamName: String) : EntityTransport()
}
