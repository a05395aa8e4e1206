/*
 * Immutable AudioLevelValue that wraps a single float and compares by value.
 */
package app.core;

public final class BothAudioLevelValue implements AudioLevelValue {
    public final float level;

    public BothAudioLevelValue(float f) {
        this.level = f;
    }

//region Object overrides...
    @Override
    public final boolean equals(Object object) {
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, unlike ==.
        if (object instanceof BothAudioLevelValue) {
            return Float.compare(this.level, ((BothAudioLevelValue) object).level) == 0;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, because Float.compare is defined on the same floatToIntBits
        // values.
        return Float.floatToIntBits(this.level);
    }

    @Override
    public final String toString() {
        return "BothAudioLevelValue(level=" + this.level + ")";
    }
//endregion

    @Override
    public final float getLevel() {
        return this.level;
    }
}
