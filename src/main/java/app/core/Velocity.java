/*
 * Packs a 2D velocity in pixels per second into one long, with the x float's bits in the high 32
 * bits and y's in the low 32. Static helpers unpack, add, subtract and print these packed values
 * without allocating.
 */
package app.core;

public final class Velocity {

    public final long packedValue;

    public Velocity(long packedValue) {
        this.packedValue = packedValue;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares raw bits, so 0.0 and -0.0 differ, and a NaN equals another NaN with the same
        // bits.
        return (obj instanceof Velocity) && this.packedValue == ((Velocity) obj).packedValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return toString(this.packedValue);
    }

    public static final float getX(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    public static final float getY(long packed) {
        return Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
    }

    public static final long minus(long packed, long other) {
        float x = Float.intBitsToFloat((int) (packed >> 32));
        float otherX = Float.intBitsToFloat((int) (other >> 32));
        float y = Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
        return Velocity.copy(0, x - otherX, y - Float.intBitsToFloat((int) (other & 0xFFFFFFFFL)), packed);
    }

    public static final long plus(long packed, long other) {
        float x = Float.intBitsToFloat((int) (packed >> 32));
        float otherX = Float.intBitsToFloat((int) (other >> 32));
        float y = Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
        return Velocity.copy(0, x + otherX, y + Float.intBitsToFloat((int) (other & 0xFFFFFFFFL)), packed);
    }

    public static String toString(long packed) {
        // For an x of 1.0f and a y of 2.0f, this gives (1.0, 2.0) px/sec.
        return "(" + Velocity.getX(packed) + ", " + Velocity.getY(packed) + ") px/sec";
    }

    // Bit 0 of flags keeps the x of value, bit 1 its y; otherwise the given x and y are packed.
    public static long copy(int flags, float x, float y, long value) {
        float targetX = (flags & 1) != 0 ? Float.intBitsToFloat((int) (value >> 32)) : x;
        float targetY = (flags & 2) != 0 ? Float.intBitsToFloat((int) (value & 0xFFFFFFFFL)) : y;
        // Masking y prevents sign extension. Without it, a negative y such as -1.0f would fill the
        // high half with ones and overwrite x. For an x of 1.0f and a y of 2.0f, the result is
        // 0x3F80000040000000.
        return (((long) Float.floatToRawIntBits(targetX)) << 32) | (((long) Float.floatToRawIntBits(targetY)) & 0xFFFFFFFFL);
    }
}
