/*
 * Contract for producing the token string sent for a key.
 */
package com.lorvotix.seltarix.model.core.`object`.key

interface ServerToken {
    fun string(): String
}
