/*
 * Value implementation of WebRtcTransport with a URL and stream name.
 */
package com.lorvotix.seltarix.model.core.`object`

data class DefaultWebRtcTransport(
    override val url: String,
    override val streamName: String,
) : WebRtcTransport
