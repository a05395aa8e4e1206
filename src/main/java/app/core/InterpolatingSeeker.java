/*
 * Seek index that maps between positions and times by linear interpolation over two parallel
 * tables. Going by the code, positionsBytes holds millisecond values (it is passed through msToUs)
 * and timesUs holds the values they map to.
 */
package app.core;

import android.util.Pair;

public final class InterpolatingSeeker implements SeekIndex {
    public final long[] positionsBytes;
    public final long[] timesUs;

    public final long durationUs;

    public InterpolatingSeeker(long[] timesUs, long[] positionsBytes) {
        this.timesUs = timesUs;
        this.positionsBytes = positionsBytes;
        // Duration is the last entry of positionsBytes converted from ms to us; an empty table
        // throws here.
        this.durationUs = TimeConversions.msToUs(positionsBytes[positionsBytes.length - 1]);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getTimeUs(long position) {
        // Maps position from the timesUs table onto the positionsBytes table, then converts the
        // result from ms to us.
        return TimeConversions.msToUs((Long) interpolate(position, this.timesUs, this.positionsBytes).second);
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        long[] timesUs = this.timesUs;
        long[] positionsBytes = this.positionsBytes;
        // The time is clamped to 0..durationUs and then converted to ms, matching the table's
        // unit.
        long clampedTime = TimeConversions.usToMs(ArrayMath.clamp(timeUs, 0L, this.durationUs));
        Pair iterpos = interpolate(clampedTime, positionsBytes, timesUs);

        long a = TimeConversions.msToUs((Long) iterpos.first);
        long longValue = (Long) iterpos.second;
        SeekEntry point = new SeekEntry(a, longValue);
        // One exact point is returned as both bounds.
        return new SeekPointPair(point, point);
    }

    @Override
    public final long getEndPosition() {
        return -1;
    }

    /** Linearly maps {@code value} from the {@code from} table onto the {@code to} table. */
    public static Pair interpolate(long value, long[] from, long[] to) {
        // Example: from {0,1000,2000}, to {0,50,90}, value 1500 gives index 1 and fraction 0.5, so
        // 50 + 0.5*40 = 70, returned as (1500, 70).
        int index = ArrayMath.binarySearchFloor(from, value, true);
        long fromLow = from[index];
        long toLow = to[index];
        int next = index + 1;
        // At the last entry there is nothing to interpolate toward, so the table pair is returned
        // and value is replaced by fromLow.
        if (next == from.length) {
            return Pair.create(fromLow, toLow);
        }
        long fromHigh = from[next];
        // Equal neighbours use fraction 0 to avoid dividing by zero.
        long interpolated = (long) ((fromHigh == fromLow ? 0.0 : ((double) value - fromLow) / (fromHigh - fromLow)) * (to[next] - toLow)) + toLow;
        return Pair.create(value, interpolated);
    }
}
