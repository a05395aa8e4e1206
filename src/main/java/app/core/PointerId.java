/*
 * Wraps a long pointer id with value equality. equals and hashCode use only the long, toString
 * gives "PointerId(value=N)", and equals_impl0 compares two raw longs without building wrappers.
 */
package app.core;

public final class PointerId {
    public final long value;

    public PointerId(long value) {
        this.value = value;
    }

    public static final boolean equals_impl0(long first, long second) {
        return first == second;
    }

    public static String toDebugString(long value) {
        return "PointerId(value=" + value + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PointerId) && this.value == ((PointerId) obj).value;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the high and low 32 bits together, which keeps it consistent with
        // equals.
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return toDebugString(this.value);
    }
}
