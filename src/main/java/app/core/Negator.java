package app.core;

/**
 * Wraps a shape value in an offset by the negated amplitude; static shape values are returned unchanged.
 */
public final class Negator {

    public final ClipDrawableBase amplitude;

    public Negator(ClipDrawableBase f) {
        this.amplitude = f;
    }

    public ShapeValue negate(ShapeValue shape) {
        // Static values are returned unwrapped. For other values, the amplitude is read once, at
        // the moment negate is called.
        if(shape instanceof StaticShapeValue) return  shape;
        return new OffsetShape(-amplitude.currentValue(), shape);
    }
}
