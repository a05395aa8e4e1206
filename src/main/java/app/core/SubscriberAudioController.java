package app.core;

/**
 * The translator manager's switches for the conversational stream's subscriber audio: muted
 * locally (SubscriberAudioToggle), muted by the other side (ConfirmationHandler), muted as a
 * whole, and whether the audio configuration is ignored (consecutive and conversational modes,
 * set by the connect task).
 */
public final class SubscriberAudioController {
    public boolean localMuted;
    public boolean remoteMuted;
    public boolean muted;
    public boolean ignoreAudioConfig;
}
