package app.core;

/**
 * Marks a role service that captures the microphone: its foreground service then also declares
 * the microphone type next to media playback.
 */
public interface MicrophoneCapable {
}
