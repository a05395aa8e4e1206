/*
 * Lists the roles a session user can hold, plus a check for the two audience roles.
 */
package com.lorvotix.seltarix.data.view

enum class UserRole {
    PARTICIPANT_AUDIO_ONLY,
    PARTICIPANT_HAS_VIDEO,
    INTERPRETER,
    SPEAKER,
    MODERATOR
}

fun UserRole.isAudience(): Boolean = this == UserRole.PARTICIPANT_AUDIO_ONLY || this == UserRole.PARTICIPANT_HAS_VIDEO
