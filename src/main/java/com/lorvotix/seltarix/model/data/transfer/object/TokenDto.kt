/*
 * Holds a token string bound to the JSON field token; the property is private.
 */
package com.lorvotix.seltarix.model.data.transfer.`object`

import com.fasterxml.jackson.annotation.JsonProperty

data class TokenDto(
    @field:JsonProperty private val token: String
)
