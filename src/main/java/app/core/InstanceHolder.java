package app.core;

/**
 * Shared event instance, created once when the class loads.
 */
public final class InstanceHolder extends SessionEvent {
    public static final InstanceHolder instance = new InstanceHolder();
}
