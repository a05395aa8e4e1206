/*
 * Immutable path segment holding four float offsets, compared, hashed and printed by value.
 */
package app.core;

public final class RelativeQuadToSegment extends BasePoint {
    public final float dx1;
    public final float dy1;
    public final float dx2;
    public final float dy2;

    public RelativeQuadToSegment(float dx1, float dy1, float dx2, float dy2) {
        super(1);
        this.dx1 = dx1;
        this.dy1 = dy1;
        this.dx2 = dx2;
        this.dy2 = dy2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeQuadToSegment)) {
            return false;
        }
        RelativeQuadToSegment relativeQuadToSegment = (RelativeQuadToSegment) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // which keeps equals consistent with Float.hashCode for those values.
        return Float.compare(this.dx1, relativeQuadToSegment.dx1) == 0 && Float.compare(this.dy1, relativeQuadToSegment.dy1) == 0 && Float.compare(this.dx2, relativeQuadToSegment.dx2) == 0 && Float.compare(this.dy2, relativeQuadToSegment.dy2) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash of dx1 times 31 seeds the fold, dy1 and dx2 pass through CodeHelpers.hashFloat
        // with factor 31, and the hash of dy2 is added last.
        return Float.hashCode(this.dy2) + CodeHelpers.hashFloat(CodeHelpers.hashFloat(Float.hashCode(this.dx1) * 31, this.dy1, 31), this.dx2, 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("RelativeQuadTo(dx1=").append(this.dx1).append(", dy1=").append(this.dy1).append(", dx2=");
        builder.append(this.dx2);
        builder.append(", dy2=");
        return StringHelpers.appendClosing(builder, this.dy2, ')');
    }
}
