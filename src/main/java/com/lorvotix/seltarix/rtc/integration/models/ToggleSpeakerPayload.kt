/*
 * Serializable payload of a connection id and audio flag, plus moderator and host flags that
 * default to false when absent.
 */
package com.lorvotix.seltarix.rtc.integration.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ToggleSpeakerPayload(
    val connectionId: String,
    val hasAudio: Boolean,
    val byModerator: Boolean = false,
    val byHost: Boolean = false
)
