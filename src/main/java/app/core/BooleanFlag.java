/*
 * Wraps one immutable boolean as a ConfigValue, fixed at construction.
 */
package app.core;

public final class BooleanFlag extends ConfigValue {
    public final boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
