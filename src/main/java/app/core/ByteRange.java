/*
 * Immutable pair of non-negative long positions with value equality. A few shared instances are
 * built once in the static block.
 */
package app.core;

public final class ByteRange {
    /**
     * Its start is Long.MAX_VALUE and its end is 0.
     */
    public static final ByteRange MAX_START;
    public static final ByteRange EMPTY;
    public static final ByteRange ZERO;
    public final long end;
    public final long start;
    static {
        new ByteRange(Long.MAX_VALUE, Long.MAX_VALUE);
        MAX_START = new ByteRange(Long.MAX_VALUE, 0);
        new ByteRange(0, Long.MAX_VALUE);
        ZERO = new ByteRange(0, 0);
        // Refers to the same instance as ZERO, so the two also compare equal by reference.
        EMPTY = ZERO;
    }

    /**
     * Each bound must be zero or more and goes to ArgumentChecks.checkArgument. Nothing checks
     * that start is at most end.
     */
    public ByteRange(long startPosition, long endPosition) {
        super();
        boolean z = startPosition >= 0;
        ArgumentChecks.checkArgument(z);
        final boolean z2 = endPosition >= 0;
        ArgumentChecks.checkArgument(z2);
        this.start = startPosition;
        this.end = endPosition;
    }

    @Override
    public final boolean equals(@org.jetbrains.annotations.Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (other != null) {
            Class otherClass = other.getClass();
            if (ByteRange.class == otherClass) {
                ByteRange that = (ByteRange) other;
                if (this.start == that.start && this.end == that.end) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each long is cut to its low 32 bits before mixing. For start 1 and end 2 the hash is
        // 1*31+2=33.
        return (int) this.start * 31 + (int) this.end;
    }
}
