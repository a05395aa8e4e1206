/*
 * Final class exposing one shared instance created at class initialization.
 */
package app.core;

public final class Singleton {
    public static final Singleton INSTANCE = new Singleton();
}
