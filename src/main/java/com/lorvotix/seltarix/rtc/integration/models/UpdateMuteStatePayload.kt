/*
 * Serializable pairing of a connection id with a canPublish flag.
 */
package com.lorvotix.seltarix.rtc.integration.models

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateMuteStatePayload(
    val connectionId: String,
    val canPublish: Boolean
)
