/*
 * Singleton instance of PlaceholderBase, shared through the INSTANCE field.
 */
package app.core;

public final class PlaceholderState extends PlaceholderBase {
    public static final PlaceholderState INSTANCE = new PlaceholderState();
}
