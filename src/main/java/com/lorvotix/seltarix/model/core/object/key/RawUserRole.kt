package com.lorvotix.seltarix.model.core.`object`.key

import com.lorvotix.seltarix.data.view.UserRole

class RawUserRole(private val rawUserRole: String) {

    /**
     * Valid exactly when role() does not throw, so both accept the same three letters.
     */
    fun valid(): Boolean {
        return try {
            role()
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    fun role(): UserRole {
        return when (rawUserRole) {
            "M" -> UserRole.MODERATOR
            "S" -> UserRole.SPEAKER
            "I" -> UserRole.INTERPRETER
            else -> throw IllegalArgumentException("Unknown role [$rawUserRole]")
        }
    }
}
