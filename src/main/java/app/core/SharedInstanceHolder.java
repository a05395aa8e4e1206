/*
 * Exposes a SharedInstanceHolder created at class load as INSTANCE.
 */
package app.core;

public final class SharedInstanceHolder extends SharedInstanceBase {
    public static final SharedInstanceHolder INSTANCE = new SharedInstanceHolder();
}
