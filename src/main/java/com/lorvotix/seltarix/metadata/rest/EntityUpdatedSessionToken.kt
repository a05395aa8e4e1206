package com.lorvotix.seltarix.metadata.rest

import kotlinx.serialization.Serializable

/**
 * Answer of events/session-token: the session token minted with the given connection metadata.
 */
@Serializable
class EntityUpdatedSessionToken(val sessionToken: String? = null)
