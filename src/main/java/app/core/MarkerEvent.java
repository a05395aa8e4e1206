/*
 * Declares no methods; implementing it only tags a type with this interface.
 */
package app.core;

public interface MarkerEvent {
}
