package com.lorvotix.seltarix.datastore.models;

public enum UserRole {
    PARTICIPANT_AUDIO_ONLY,
    PARTICIPANT_HAS_VIDEO,
    CAPTIONS_ONLY,
    INTERPRETER,
    SPEAKER,
    RMTC,
    TRANSLATOR,
    MODERATOR,
    ROUTING;

    /**
     * True for both participant roles; CAPTIONS_ONLY is not counted as a participant.
     */
    public final boolean isParticipant() {
        return this == PARTICIPANT_AUDIO_ONLY || this == PARTICIPANT_HAS_VIDEO;
    }

    public final boolean isCaptionsOnly() {
        return this == CAPTIONS_ONLY;
    }

    public final boolean isSpeaker() {
        return this == SPEAKER;
    }
}
