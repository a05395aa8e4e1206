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

    /**
     * The audio-only participant: the settings panel marks its audio card and shows it the audience
     * QR code.
     */
    public final boolean canGenerateToken() {
        return this == PARTICIPANT_AUDIO_ONLY;
    }

    /**
     * The captions-only viewer, who may switch back to audio from the settings panel.
     */
    public final boolean canToggleMode() {
        return this == CAPTIONS_ONLY;
    }
}
