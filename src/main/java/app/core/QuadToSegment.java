/*
 * A path command holding two points as four floats. It compares, hashes and prints by value.
 */
package app.core;

public final class QuadToSegment extends PathCommand {

    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;

    public QuadToSegment(float x1, float y1, float x2, float y2) {
        // The constant passed to the base command is fixed for this segment type.
        super(1);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof QuadToSegment)) {
            return false;
        } else {
            QuadToSegment segment = (QuadToSegment)other;
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. Equality
            // therefore follows bit-level float semantics, not ==.
            if (Float.compare(this.x1, segment.x1) != 0) {
                return false;
            } else if (Float.compare(this.y1, segment.y1) != 0) {
                return false;
            } else if (Float.compare(this.x2, segment.x2) != 0) {
                return false;
            } else {
                return Float.compare(this.y2, segment.y2) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Every coordinate contributes to the hash, and because it is built from Float.hashCode it
        // stays consistent with the Float.compare equality above.
        int result = RangeUtils.mixHash(RangeUtils.mixHash(Float.hashCode(this.x1) * 31, this.y1, 31), this.x2, 31);
        return Float.hashCode(this.y2) + result;
    }

    @Override
    public final String toString() {
        return StringUtils.appendAndFinish((new StringBuilder("QuadTo(x1=")).append(this.x1).append(", y1=").append(this.y1).append(", x2=").append(this.x2).append(", y2="), this.y2, ')');
    }
}
