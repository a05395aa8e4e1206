/*
 * Gives a session id string its own type, which kotlinx.serialization encodes as the plain string.
 */
package com.lorvotix.seltarix.metadata.rest

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class SessionId(val sessionId: String)
