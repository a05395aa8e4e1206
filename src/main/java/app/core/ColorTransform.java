/*
 * Converts a packed color from one color space to another by way of XYZ. One stored space turns
 * the input's red, green and blue into X, Y and Z. An optional per-axis scale then adapts between
 * white points, and the connector space builds the output color. Spaces with the RGB model are
 * replaced through TextViewStyler.adaptToReference before they are stored.
 */
package app.core;

/**
 * Transforms colors from one color space to another.
 */
public class ColorTransform {
    /**
     * In convert this is only passed as the last argument to connector.xyzaToColor. The
     * three-argument constructor puts the destination space here.
     */
    public final ColorSpaceSpec source;
    /**
     * The space whose toXyPacked and toZ read the input components in convert.
     */
    public final ColorSpaceSpec target;
    public final ColorSpaceSpec connector;
    /**
     * Multipliers for X, Y and Z in that order, or null when no adaptation applies. The
     * three-argument constructor sets it only for intent 3.
     */
    public final float[] adaptation;

    public ColorTransform(ColorSpaceSpec source, ColorSpaceSpec target, int intent) {
        // The roles are crossed on purpose by position: the destination goes to source, the
        // adapted source goes to target, and the adapted destination goes to connector. convert
        // reads the fields in exactly those roles.
        this(target, convertToXyz(source), convertToXyz(target), adaptationFor(source, target, intent));
    }

    public ColorTransform(ColorSpaceSpec source, ColorSpaceSpec target, ColorSpaceSpec connector, float[] adaptation) {
        this.source = source;
        this.target = target;
        this.connector = connector;
        this.adaptation = adaptation;
    }

    /**
     * Only RGB-model spaces are replaced. Any other space comes back as the same reference.
     */
    private static ColorSpaceSpec convertToXyz(ColorSpaceSpec color) {
        long a1 = ColorModelKind.RGB;
        if (ColorModelKind.isSame(color.model, a1)) {
            return TextViewStyler.adaptToReference(color);
        } else return color;
    }

    private static float[] adaptationFor(ColorSpaceSpec source, ColorSpaceSpec target, int intent) {
        long a1 = ColorModelKind.RGB;
        float[] reference = WhitePoints.REFERENCE_XYZ;
        float[] adaptation;

        // Only intent 3 with exactly one RGB side adapts. Example: source RGB and target not RGB
        // gives white as the RGB white point's XYZ and ref as the reference, so each axis is
        // scaled by white over ref. With the sides swapped, the ratio inverts. Both sides RGB, or
        // neither, yields null.
        if (intent == 3) {
            boolean isSource = ColorModelKind.isSame(source.model, a1);
            boolean isTarget = ColorModelKind.isSame(target.model, a1);
            if (!(isSource && isTarget) && (isSource || isTarget)) {
                WhitePointValue whitePoint = ((androidx.compose.ui.graphics.colorspace.a) (!isSource ? target : source)).d;
                float[] white = isSource ? whitePoint.toXyz() : reference;
                float[] ref = isTarget ? whitePoint.toXyz() : reference;
                adaptation = new float[] {
                    white[0] / ref[0],
                    white[1] / ref[1],
                    white[2] / ref[2],
                };
            } else {
                adaptation = null;
            }
        } else {
            adaptation = null;
        }
        return adaptation;
    }

    public long convert(long color) {
        float r = DurationValue.red(color);
        float g = DurationValue.green(color);
        float b = DurationValue.blue(color);
        float a = DurationValue.alpha(color);
        // X and Y come back packed in one long: the high 32 bits hold X's float bits and the low
        // 32 bits hold Y's.
        long xyz = this.target.toXyPacked(r, g, b);
        float rx = Float.intBitsToFloat((int) (xyz >> 32));
        float ry = Float.intBitsToFloat((int) (xyz & 0xFFFFFFFFL));
        float rz = this.target.toZ(r, g, b);
        float[] adaptation = this.adaptation;
        if (adaptation != null) {
            rx *= adaptation[0];
            ry *= adaptation[1];
            rz *= adaptation[2];
        }

        return this.connector.xyzaToColor(rx, ry, rz, a, this.source);
    }
}
