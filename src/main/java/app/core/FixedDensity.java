/*
 * Always reports both density and font scale as 1.0.
 */
package app.core;

public final class FixedDensity implements DensityProvider {
    @Override
    public final float getFontScale() {
        return 1.0f;
    }

    @Override
    public final float getDensity() {
        return 1.0f;
    }
}
