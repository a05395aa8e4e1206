/*
 * Contract for objects that report readiness and expose a ReadinessDelegate.
 */
package app.core;

public interface ReadinessProvider {
    boolean isReady();

    ReadinessDelegate getDelegate();

}
