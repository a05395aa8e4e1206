/*
 * Path point that holds a relative x/y offset, with value equality over both offsets.
 */
package app.core;

public final class QuadTo extends BasePoint {
    public final float offsetX;
    public final float offsetY;

    public QuadTo(float dx, float dy) {
        super(1);
        offsetX = dx;
        offsetY = dy;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof QuadTo)) return false;
        QuadTo obj2 = (QuadTo) other;
        // Float.equals compares bit patterns, so NaN equals NaN and 0.0f differs from -0.0f here.
        if (!Float.valueOf(offsetX).equals(obj2.offsetX)) return false;
        if (!Float.valueOf(offsetY).equals(obj2.offsetY)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int obj = Float.valueOf(offsetX).hashCode();
        // Combines the two float hashes with the usual 31 multiplier, consistent with equals.
        obj = obj * 31 + Float.valueOf(offsetY).hashCode();
        return obj;
    }

    @Override
    public final String toString() {
        return "ReflectiveQuadTo(x=" + offsetX + ", y=" + offsetY + ')';
    }
}
