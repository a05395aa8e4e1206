/*
 * Holds one SharedInstanceFactory, created at class load and shared statically.
 */
package app.core;

public abstract class SharedInstances2 {
    public static final SharedInstanceFactory shared = new SharedInstanceFactory();
}
