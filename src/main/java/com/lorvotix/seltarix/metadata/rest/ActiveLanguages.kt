package com.lorvotix.seltarix.metadata.rest

import kotlinx.serialization.Serializable

/**
 * The interpreter's active language types in the connection metadata (key
 * "activeInterpretLanguagesTypes"). The program only ever sends a new, empty one.
 */
@Serializable
class ActiveLanguages
