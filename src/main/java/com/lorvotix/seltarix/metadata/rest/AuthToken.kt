/*
 * Gives an auth token string its own type, which kotlinx.serialization writes as the bare string.
 */
package com.lorvotix.seltarix.metadata.rest

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class AuthToken(val authToken: String)
