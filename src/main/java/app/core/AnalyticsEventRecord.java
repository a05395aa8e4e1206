/*
 * Immutable holder for one analytics event: two millisecond values, a foreground flag and a
 * measurement payload, all set once in the constructor.
 */
package app.core;

public final class AnalyticsEventRecord {
    public final long timestampMillis;
    public final long durationMillis;
    public final boolean isForeground;
    public final com.google.android.gms.internal.measurement.z payload;

    public AnalyticsEventRecord(long timestampMillis, long durationMillis, boolean isForeground,
            com.google.android.gms.internal.measurement.z payload) {
        this.timestampMillis = timestampMillis;
        this.durationMillis = durationMillis;
        this.isForeground = isForeground;
        this.payload = payload;
    }
}
