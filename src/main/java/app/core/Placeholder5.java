/*
 * Empty final class with no state and only a public no-argument constructor.
 */
package app.core;

public final class Placeholder5 {
    public Placeholder5() {
    }
}
