/*
 * Holds an optional app-wide error; equality and hash code depend only on that error and the exact
 * class.
 */
package com.lorvotix.seltarix.data

import java.util.Objects

class GlobalAppState(
    val error: Throwable? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GlobalAppState
        return error == other.error
    }

    override fun hashCode(): Int = Objects.hash(error)
}
