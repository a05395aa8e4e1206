/*
 * Interpolates a fixed table of values spread evenly over the fraction range 0 to 1. Fractions at
 * or beyond either end clamp to 0 or 1, and a fraction in between picks its segment and passes the
 * local position inside it to StringUtils.interpolate.
 */
package app.core;

import android.view.animation.Interpolator;

public abstract class LookupTableInterpolator implements Interpolator {

    public final float stepSize;

    public final float[] values;

    public LookupTableInterpolator(float[] values) {
        this.values = values;
        // This needs at least two values; five values give a stepSize of 0.25.
        this.stepSize = 1.f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float elapsedFraction) {
        if (elapsedFraction >= 1f) {
            return 1f;
        }
        if (elapsedFraction <= 0f) {
            return 0f;
        }
        // For five values and a fraction of 0.6, i = min(2, 3) = 2, min = 0.5 and the local
        // fraction is 0.4. The cap at length-2 keeps i+1 inside the array.
        int i = Math.min((int) ((values.length - 1) * elapsedFraction), values.length - 2);
        float min = i * stepSize;
        return StringUtils.interpolate(values[i + 1], values[i], (elapsedFraction - min) / stepSize,
                values[i]);
    }
}
