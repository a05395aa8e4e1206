/*
 * Immutable record that pairs a Payload value with an int index and a long timestamp, all fixed at
 * construction.
 */
package app.core;

public final class TimedEntry {
    public final Payload value;
    public final int index;
    public final long timestampMillis;

    public TimedEntry(Payload value, int index, long timestampMillis) {
        this.value = value;
        this.index = index;
        this.timestampMillis = timestampMillis;
    }
}
