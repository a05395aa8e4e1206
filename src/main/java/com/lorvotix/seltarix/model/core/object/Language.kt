package com.lorvotix.seltarix.model.core.`object`

/**
 * SeltarixSessions copies name and code into separate view fields.
 */
interface Language {
    val name: String
    val code: String
}
