/*
 * A ColorTransform whose convert returns the packed long unchanged, whatever the source, target
 * and intent.
 */
package app.core;

public final class IdentityTransform extends ColorTransform {
    public IdentityTransform(ColorSpaceModel source, ColorSpaceModel target, int renderIntent) {
        super(source, target, renderIntent);
    }

    @Override
    public final long convert(long v) {
        return v;
    }
}
