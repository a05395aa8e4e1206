/*
 * Single-method contract that reports whether something is currently available.
 */
package app.core;

public interface AvailabilityCheck {

  boolean isAvailable();
}
