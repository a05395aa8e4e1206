package com.lorvotix.seltarix.model.core.`object`

/**
 * SeltarixSessions casts every RtmpTransport to this class, so other implementations fail there.
 */
data class DefaultRtmpTransport(
    override val url: String,
    override val streamName: String,
) : RtmpTransport
