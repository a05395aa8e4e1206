/*
 * Mutable pair of a timestamp and a float value, with value-based equality, hashing and a readable
 * toString.
 */
package app.core;

public final class DataPointAtTime {
    public long time;
    public float dataPoint;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataPointAtTime)) {
            return false;
        }
        DataPointAtTime that = (DataPointAtTime) other;
        if (this.time != that.time) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return Float.compare(this.dataPoint, that.dataPoint) == 0;
    }

    @Override
    public final int hashCode() {
        // For time 1 and value 0f: Long.hashCode(1)=1, times 31 gives 31, and
        // Float.hashCode(0f)=0, so the hash is 31.
        int result = Long.hashCode(this.time) * 31;
        return Float.hashCode(this.dataPoint) + result;
    }

    @Override
    public final String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DataPointAtTime(time=");
        stringBuilder.append(this.time);
        stringBuilder.append(", dataPoint=");
        stringBuilder.append(this.dataPoint);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
