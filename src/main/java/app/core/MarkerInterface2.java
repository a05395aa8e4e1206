package app.core;

/**
 * Empty marker interface, so implementers need to provide nothing.
 */
public interface MarkerInterface2 {
}
