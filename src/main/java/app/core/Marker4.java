/*
 * Declares an empty interface that types implement without gaining any members.
 */
package app.core;

public interface Marker4 {
}
