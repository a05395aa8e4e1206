/*
 * Two-step contract: decode() parses and stores a Key, then key() returns it.
 */
package com.lorvotix.seltarix.model.core.`object`.key

interface DecodableKey {
    fun decode()
    fun key(): Key
}
