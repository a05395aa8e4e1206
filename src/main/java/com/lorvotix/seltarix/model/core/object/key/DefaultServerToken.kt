/*
 * Builds the server-side token string from a Key's role and token; roles without a case here,
 * MODERATOR included, throw RuntimeException.
 */
package com.lorvotix.seltarix.model.core.`object`.key

import com.lorvotix.seltarix.data.view.UserRole

class DefaultServerToken(
        val key: Key
) : ServerToken {

    override fun string(): String {
        return when (key.userRole) {
            UserRole.PARTICIPANT_AUDIO_ONLY -> {
                key.token
            }
            UserRole.PARTICIPANT_HAS_VIDEO -> {
                // Removes only the trailing "-vid" suffix.
                key.token.removeSuffix("-vid")
            }
            // Decoding removed the role prefix, so it is put back here; the host lexeme is not, so
            // "x-S-abc" gives "S-abc".
            UserRole.INTERPRETER -> "I-${key.token}"
            UserRole.SPEAKER -> "S-${key.token}"
            else -> throw RuntimeException("Unsupported role exception: ${key.userRole}")
        }
    }
}
