package app.core;

/**
 * Base of the settings events (AutoVolumeChanged).
 */
public abstract class Event {
}
