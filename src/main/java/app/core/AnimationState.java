/*
 * Holds an animation's type, duration and optional interpolator, plus a progress fraction that
 * callers set from outside. getScale defaults to 1.0 so subclasses can override it.
 */
package app.core;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public abstract class AnimationState {
    public float fraction;
    public final int type;
    public final Interpolator interpolator;
    public final long duration;

    public float getScale() {
        return 1.0f;
    }

    public AnimationState(int type, Interpolator interpolator, long duration) {
        this.type = type;
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public long getDuration() {
        return this.duration;
    }

    public float getInterpolatedValue() {
        TimeInterpolator timeInterpolator = this.interpolator;
        // With no interpolator the fraction is returned unchanged, so a fraction of 0.25 reads
        // back as 0.25.
        return timeInterpolator != null ? timeInterpolator.getInterpolation(this.fraction) : this.fraction;
    }

    public int getType() {
        return this.type;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }
}
