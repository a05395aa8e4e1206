/*
 * Keeps a name string apart from other strings by type, while serializing as just that string.
 */
package com.lorvotix.seltarix.metadata.rest

import kotlinx.serialization.Serializable

@JvmInline
@Serializable
value class Name(val name: String)
