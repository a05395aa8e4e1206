/*
 * Builds a TrackFormat with chosen fields overridden, and returns the input itself when no
 * override differs from it. Each argument has a "keep" sentinel: Integer.MIN_VALUE for width,
 * height and sample rate, 0 for channel count, null for the object fields, and, for bitrate, a
 * value with none of the bits in 0xFF00000000 set. The static block sets the default constants
 * from BitrateUtil.
 */
package app.core;

public abstract class FormatCopier {
    public static final long DEFAULT_TIMEOUT;
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        BitrateUnit[] units = BitrateUtil.UNITS;
        DEFAULT_TIMEOUT = BitrateUtil.UNSPECIFIED;
    }

    public static final TrackFormat copyWith(
            TrackFormat format,
            int width,
            int height,
            long bitrate,
            DrmInitData drmData,
            ColorInfo colorInfo,
            MetadataInfo metadata,
            int maxInputChannelCount,
            int audioSamplingRate,
            ProjectionInfo projection) {
        BitrateUnit[] units = BitrateUtil.UNITS;
        // A copy is made only if some non-sentinel argument differs from format. A masked bitrate
        // that matchesBitrate accepts against the current one counts as no change. For example,
        // width 1280 on a 1280-wide format, with every other argument a sentinel, returns format
        // itself.
        if ((width != Integer.MIN_VALUE && width != format.width)
                || (bitrate & 0xFF00000000L) != 0 && !BitrateUtil.matchesBitrate(bitrate, format.bitrate) || (drmData != null && !drmData.equals(format.drmInitData))
                || (height != Integer.MIN_VALUE && height != format.height)

                || (colorInfo != null && !colorInfo.equals(format.colorInfo))
                || (metadata != null && !metadata.equals(format.metadata))
                || (maxInputChannelCount != 0 && maxInputChannelCount != format.channelCount)
                || (audioSamplingRate != Integer.MIN_VALUE && audioSamplingRate != format.sampleRate)
                || (projection != null && !projection.equals(format.projection))) {
            // Sentinel arguments take the field from format. For example, bitrate 128000 has no
            // bit inside the mask, so format.bitrate is kept.
            return new TrackFormat(
                    (width != Integer.MIN_VALUE) ? width : format.width,
                    (height != Integer.MIN_VALUE) ? height : format.height,
                    (bitrate & 0xFF00000000L) != 0 ? bitrate : format.bitrate,
                    (drmData != null) ? drmData : format.drmInitData,
                    (format.colorInfo != null && colorInfo == null) ? format.colorInfo : colorInfo,
                    (metadata != null) ? metadata : format.metadata,
                    (maxInputChannelCount != 0) ? maxInputChannelCount : format.channelCount,
                    (audioSamplingRate != Integer.MIN_VALUE) ? audioSamplingRate : format.sampleRate,
                    (projection != null) ? projection : format.projection);
        } else {
            return format;
        }
    }
}
