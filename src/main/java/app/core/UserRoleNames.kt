package app.core

import com.lorvotix.seltarix.datastore.models.UserRole

/**
 * The role's name as the signaling payloads and the session carry it ("Participant" unless the
 * role has its own).
 */
fun UserRole.toRoleName(): String = when (this) {
    UserRole.PARTICIPANT_AUDIO_ONLY, UserRole.PARTICIPANT_HAS_VIDEO, UserRole.CAPTIONS_ONLY -> "Participant"
    UserRole.INTERPRETER -> "Interpreter"
    UserRole.SPEAKER -> "Speaker"
    UserRole.RMTC -> "RMTC"
    UserRole.TRANSLATOR -> "Translator"
    UserRole.MODERATOR -> "Moderator"
    UserRole.ROUTING -> "Routing"
}
