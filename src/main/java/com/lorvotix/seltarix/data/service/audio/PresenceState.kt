package com.lorvotix.seltarix.data.service.audio

/**
 * Sealed two-value flag: HasStream stops background music, and HasNoStreams starts it.
 */
sealed class PresenceState {
    object HasStream: PresenceState()
    object HasNoStreams: PresenceState()
}
