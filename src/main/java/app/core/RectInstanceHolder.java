/*
 * Singleton instance of SelectionState, shared through the INSTANCE field.
 */
package app.core;

public final class RectInstanceHolder extends SelectionState {
    public static final RectInstanceHolder INSTANCE = new RectInstanceHolder();
}
