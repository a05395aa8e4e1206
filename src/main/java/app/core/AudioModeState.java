package app.core;

/**
 * The audio mode shared by the players of a session: how many hold the communication mode, and
 * the mode that was set before the first took it (SpeakerphoneDelegate, AdvancedAudioDevice).
 */
public final class AudioModeState {
    public int activeCount;
    public int savedMode;
}
