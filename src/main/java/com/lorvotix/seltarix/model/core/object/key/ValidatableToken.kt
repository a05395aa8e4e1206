/*
 * Wraps a token part; valid() rejects empty or whitespace-only strings.
 */
package com.lorvotix.seltarix.model.core.`object`.key

data class ValidatableToken(val token: String) {

    fun valid(): Boolean {
        return token.isNotBlank()
    }
}
