/*
 * Immutable description of the audio encodings supported and a maximum channel count, with two
 * shared presets. The constructor stores a sorted copy of the encodings, so equality and hashing
 * ignore the order the caller gave and any later change to the caller's array.
 */
package app.core;

import java.util.Arrays;

public final class AudioCapabilities {
    /**
     * Both presets cap channels at 8 and differ only in their encoding lists.
     */
    public static final AudioCapabilities STEREO_ONLY = new AudioCapabilities(new int[]{2}, 8);
    public static final AudioCapabilities SURROUND_5_1 = new AudioCapabilities(new int[]{2, 5, 6}, 8);
    public final int[] supportedEncodings;
    public final int maxChannelCount;

    public AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
        // A null array becomes an empty one, so supportedEncodings is never null; for example, {6,
        // 2, 5} is stored as {2, 5, 6}.
        if (supportedEncodings != null) {
            this.supportedEncodings = Arrays.copyOf(supportedEncodings, supportedEncodings.length);
            Arrays.sort(this.supportedEncodings);
        } else {
            this.supportedEncodings = new int[0];
        }
        this.maxChannelCount = maxChannelCount;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities that = (AudioCapabilities) other;
        if (!Arrays.equals(this.supportedEncodings, that.supportedEncodings)) {
            return false;
        }
        if (this.maxChannelCount != that.maxChannelCount) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The array hash is scaled by 31 and the channel count is added, which matches the fields
        // that equals compares.
        return (Arrays.hashCode(this.supportedEncodings) * 31) + this.maxChannelCount;
    }

    public final String toString() {
        int maxChannelCount = this.maxChannelCount;
        String supportedEncodings = Arrays.toString(this.supportedEncodings);
        StringBuilder sb = new StringBuilder(RangeUtils.addLength(67, supportedEncodings));
        sb.append("AudioCapabilities[maxChannelCount=");
        sb.append(maxChannelCount);
        sb.append(", supportedEncodings=");
        sb.append(supportedEncodings);
        sb.append("]");
        return sb.toString();
    }
}
