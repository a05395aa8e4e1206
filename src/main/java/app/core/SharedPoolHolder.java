/*
 * Holds one shared KindedValue created once at class initialization.
 */
package app.core;

public abstract class SharedPoolHolder {
    public static final KindedValue pool = new KindedValue(28);
}
