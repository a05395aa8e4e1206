/*
 * Immutable path command that holds three relative offset pairs, (dx1,dy1), (dx2,dy2) and
 * (dx3,dy3), and passes 2 to BasePoint's constructor. Equality compares all six floats with
 * Float.compare. The hash folds the six floats through RangeUtils.combineHash with multiplier 31,
 * and toString prints every field by name.
 */
package app.core;

public final class RelativeCurveTo extends BasePoint {
    public final float dx1;
    public final float dy1;
    public final float dx2;
    public final float dy2;
    public final float dx3;
    public final float dy3;

    public RelativeCurveTo(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) {
        super(2);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
        this.dx3 = dx3;
        this.dy3 = dy3;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelativeCurveTo)) {
            return false;
        }
        RelativeCurveTo that = (RelativeCurveTo) other;
        // Float.compare, unlike ==, treats NaN as equal to NaN and tells 0.0f from -0.0f, which
        // matches the behaviour of Float.hashCode used below.
        if (Float.compare(dx1, that.dx1) != 0) {
            return false;
        }
        if (Float.compare(dy1, that.dy1) != 0) {
            return false;
        }
        if (Float.compare(dx2, that.dx2) != 0) {
            return false;
        }
        if (Float.compare(dy2, that.dy2) != 0) {
            return false;
        }
        if (Float.compare(dx3, that.dx3) != 0) {
            return false;
        }
        return Float.compare(dy3, that.dy3) == 0;
    }

    @Override
    public final int hashCode() {
        // dx1's hash is multiplied by 31 before the first combineHash. Each later call gets the
        // running result, the next float and 31. dy3's hash is added at the end with no further
        // multiplier.
        int hash = Float.hashCode(dx1);
        int result = RangeUtils.combineHash(hash * 31, dy1, 31);
        result = RangeUtils.combineHash(result, dx2, 31);
        result = RangeUtils.combineHash(result, dy2, 31);
        result = RangeUtils.combineHash(result, dx3, 31);
        return Float.hashCode(dy3) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RelativeCurveTo(dx1=");
        sb.append(dx1).append(", dy1=").append(dy1).append(", dx2=").append(dx2)
            .append(", dy2=").append(dy2).append(", dx3=").append(dx3).append(", dy3=");
        return StringUtils.appendWithClose(sb, dy3, ')');
    }
}
