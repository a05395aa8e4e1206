/*
 * Implements MarkerInterface with no members of its own.
 */
package app.core;

public final class DefaultMarker implements MarkerInterface {
}
