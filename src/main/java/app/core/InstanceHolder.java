/*
 * Provides one shared, stateless SessionEvent instance; the class declares no state of its own.
 */
package app.core;

public final class InstanceHolder implements SessionEvent {
    public static final InstanceHolder instance = new InstanceHolder();
}
