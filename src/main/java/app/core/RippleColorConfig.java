/*
 * Holds a color that the only constructor sets to DurationValue.DEFAULT. Equality goes through
 * DurationValue.valuesEqual, and toString prints rippleAlpha as a fixed null.
 */
package app.core;

public final class RippleColorConfig {

    public final long color;

    public RippleColorConfig() {
        this.color = DurationValue.DEFAULT;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (! (other instanceof RippleColorConfig)) return false;
        return DurationValue.valuesEqual(this.color, ((RippleColorConfig) other).color);
    }

    public int hashCode() {
        // Nothing is added after the multiply by 31, so the hash depends on color alone.
        return Long.hashCode(this.color) * 31;
    }

    public String toString() {
        return "RippleConfiguration(color=" + DurationValue.describe(this.color) + ", rippleAlpha=" + null + ")";
    }
}
