/*
 * Flag source with a fixed enabled value and neither config nor override: both getters return
 * null, so callers must handle null.
 */
package app.core;

public final class StaticFlagProvider implements FlagSource {
    public final boolean enabled;

    public StaticFlagProvider(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final FlagConfig getConfig() {
        return null;
    }

    @Override
    public final FlagOverride getOverride() {
        return null;
    }
}
