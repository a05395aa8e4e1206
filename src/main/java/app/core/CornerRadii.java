/*
 * Immutable value holding four corner radii packed as long values. Equality compares each corner
 * through DurationValue.isEqual. The hash folds the corners in the same clockwise order, starting
 * from top-left.
 */
package app.core;

public final class CornerRadii {

    public final long topLeft;

    public final long topRight;

    public final long bottomRight;

    public final long bottomLeft;

    public CornerRadii(long topLeft, long topRight, long bottomRight, long bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof CornerRadii) && DurationValue.isEqual(this.topLeft, ((CornerRadii) obj).topLeft) && DurationValue.isEqual(this.topRight, ((CornerRadii) obj).topRight) && DurationValue.isEqual(this.bottomRight, ((CornerRadii) obj).bottomRight) && DurationValue.isEqual(this.bottomLeft, ((CornerRadii) obj).bottomLeft);
    }

    /**
     * The hash starts with topLeft's hash times 31. LongHashing.addLong then combines topRight and
     * bottomRight with multiplier 31, and bottomLeft's hash is added last with no further
     * multiply. A change to equals must keep this order and field set in step.
     */
    public int hashCode() {
        int stability = DurationValue.stability;
        int hash = Long.hashCode(this.topLeft) * 31;
        int hash1 = LongHashing.addLong(this.topRight, hash, 31);
        int hash2 = LongHashing.addLong(this.bottomRight, hash1, 31);
        return Long.hashCode(this.bottomLeft) + hash2;
    }
}
