/*
 * Holds the login reply, which is a token plus the event read from "eventData".
 */
package com.lorvotix.seltarix.model.data.transfer.`object`

import com.fasterxml.jackson.annotation.JsonProperty

data class UserDto(
        val token: String,
        @field:JsonProperty("eventData") val event: EventDto
)
