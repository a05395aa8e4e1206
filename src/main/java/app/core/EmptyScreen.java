/*
 * Stateless SessionEvent exposed through one shared static INSTANCE field.
 */
package app.core;

public final class EmptyScreen implements SessionEvent {
    public static final EmptyScreen INSTANCE = new EmptyScreen();
}
