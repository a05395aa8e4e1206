package com.lorvotix.seltarix.application

/**
 * Opens, hands out and closes the component of each Scope (DefaultScopes).
 */
interface Scopes {
    operator fun get(scope: Scope): Any?
    fun open(scope: Scope)
    fun close(scope: Scope)
}
