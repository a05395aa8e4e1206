/*
 * Immutable video statistics sample whose equality, hashing and text form all cover the same seven
 * numeric fields. The constructor takes a mask in which each set bit replaces the matching
 * argument with zero. frameRate has no parameter, so it is always 0.0.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public final class VideoMetrics {
    @NotNull
    public static final VideoMetricsCompanion Companion = new VideoMetricsCompanion();
    public final double timestamp;
    public final double packetLossRatio;
    public final long bitrate;
    public final long videoPacketsSent;
    public final long videoPacketsLost;
    public final long videoPacketsReceived;
    public final double frameRate;

    /**
     * The mask bits 1, 2, 4, 8, 16 and 32 zero timestamp, packetLossRatio, bitrate, sent, lost and
     * received, in that order. For example, mask 6 keeps the timestamp but zeroes packetLossRatio
     * and bitrate, and mask 0 keeps every argument.
     */
    public VideoMetrics(double timestamp, double packetLossRatio, long bitrate, long videoPacketsSent, long videoPacketsLost, long videoPacketsReceived, int mask) {
        timestamp = (mask & 1) != 0 ? 0.0d : timestamp;
        packetLossRatio = (mask & 2) != 0 ? 0.0d : packetLossRatio;
        bitrate = (mask & 4) != 0 ? 0 : bitrate;
        videoPacketsSent = (mask & 8) != 0 ? 0 : videoPacketsSent;
        videoPacketsLost = (mask & 16) != 0 ? 0 : videoPacketsLost;
        videoPacketsReceived = (mask & 32) != 0 ? 0 : videoPacketsReceived;
        // The fields are assigned from the parameters after the mask has been applied, not from
        // the raw arguments.
        this.timestamp = timestamp;
        this.packetLossRatio = packetLossRatio;
        this.bitrate = bitrate;
        this.videoPacketsSent = videoPacketsSent;
        this.videoPacketsLost = videoPacketsLost;
        this.videoPacketsReceived = videoPacketsReceived;
        this.frameRate = 0.0d;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoMetrics)) {
            return false;
        }
        VideoMetrics videoMetrics = (VideoMetrics) other;
        // Doubles are compared with Double.compare rather than ==, so NaN equals NaN and 0.0
        // differs from -0.0, which stays consistent with Double.hashCode.
        if (Double.compare(this.timestamp, videoMetrics.timestamp) != 0) {
            return false;
        }
        if (Double.compare(this.packetLossRatio, videoMetrics.packetLossRatio) != 0) {
            return false;
        }
        if (this.bitrate != videoMetrics.bitrate) {
            return false;
        }
        if (this.videoPacketsSent != videoMetrics.videoPacketsSent) {
            return false;
        }
        if (this.videoPacketsLost != videoMetrics.videoPacketsLost) {
            return false;
        }
        if (this.videoPacketsReceived != videoMetrics.videoPacketsReceived) {
            return false;
        }
        if (Double.compare(this.frameRate, videoMetrics.frameRate) == 0) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // The hash starts from timestamp and packetLossRatio with the usual 31 multiplier. Each
        // long then goes through RangeUtils.hashLong with the running value and 31, and
        // frameRate's hash is added last.
        return Double.hashCode(this.frameRate) + RangeUtils.hashLong(this.videoPacketsReceived, RangeUtils.hashLong(this.videoPacketsLost, RangeUtils.hashLong(this.videoPacketsSent, RangeUtils.hashLong(this.bitrate, (Double.hashCode(this.packetLossRatio) + (Double.hashCode(this.timestamp) * 31)) * 31, 31), 31), 31), 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("VideoMetrics(timestamp=");
        builder.append(this.timestamp);
        builder.append(", packetLossRatio=");
        builder.append(this.packetLossRatio);
        // appendLong receives a label, a long and the next label, so the append that follows
        // supplies only the next field's value.
        RangeUtils.appendLong(builder, ", bitrate=", this.bitrate, ", videoPacketsSent=");
        builder.append(this.videoPacketsSent);
        RangeUtils.appendLong(builder, ", videoPacketsLost=", this.videoPacketsLost, ", videoPacketsReceived=");
        builder.append(this.videoPacketsReceived);
        builder.append(", frameRate=");
        builder.append(this.frameRate);
        builder.append(")");
        return builder.toString();
    }
}
