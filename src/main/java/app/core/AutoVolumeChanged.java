/*
 * Immutable event carrying one flag that reports whether auto volume is on. Equality and hashing
 * depend only on that flag, so two separately built events with the same value are equal and hash
 * alike.
 */
package app.core;

/**
 * Informs about a change of auto volume.
 * @property autoVolumeOn is auto volume enabled.
 */
public final class AutoVolumeChanged extends Event {
    public final boolean autoVolumeOn;

    public AutoVolumeChanged(boolean autoVolumeOn) {
        this.autoVolumeOn = autoVolumeOn;
    }

    /**
     * Because the class is final, the instanceof test admits only AutoVolumeChanged objects, so no
     * class comparison is needed.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AutoVolumeChanged)) {
            return false;
        } else {
            AutoVolumeChanged otherEvent = (AutoVolumeChanged)other;
            return this.autoVolumeOn == otherEvent.autoVolumeOn;
        }
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.autoVolumeOn);
    }

    @Override
    public final String toString() {
        return RangeUtils.wrap("OnAutoVolumeChanged(autoVolumeOn=", ")", this.autoVolumeOn);
    }
}
