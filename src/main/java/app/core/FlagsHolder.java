/*
 * Abstract BaseFlags subtype that exposes a shared DEFAULT_FLAGS constant, set to zero.
 */
package app.core;

public abstract class FlagsHolder extends BaseFlags {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
