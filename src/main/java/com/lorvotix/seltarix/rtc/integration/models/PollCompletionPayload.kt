/*
 * Serializable, module-internal pairing of an integer type code with a string payload.
 */
package com.lorvotix.seltarix.rtc.integration.models

import kotlinx.serialization.Serializable

@Serializable
internal data class PollCompletionPayload(
    val type: Int,
    val payload: String
)
