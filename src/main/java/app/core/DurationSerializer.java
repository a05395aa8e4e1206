/*
 * Serializes durations as ISO-8601 strings. Encoding writes an optional minus sign, then "PT",
 * then hours, minutes and seconds. Each field is written only when needed, and seconds are written
 * when everything else is empty. Decoding parses the string back into the packed long and wraps
 * parse failures in an error that quotes the input.
 */
package app.core;

import kotlin.time.DurationUnit;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class DurationSerializer implements KSerializer {

    public static final DurationSerializer INSTANCE;
    public static final PrimitiveDescriptor DESCRIPTOR;

    static {
        DurationSerializer serializer = new DurationSerializer();
        INSTANCE = serializer;
        // The descriptor declares a string primitive, so any format stores a duration as text.
        DESCRIPTOR = new PrimitiveDescriptor("kotlin.time.Duration", StringKind.INSTANCE);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        String value = decoder.decodeString();
        CommonUtils.checkNotNullParameter(value, "value");
        long rawValue;
        try {
            rawValue = DurationParsing.parseIsoString(value);
        } catch (IllegalArgumentException e) {
            // The rethrown error quotes the rejected input and keeps the parser's exception as its
            // cause.
            throw new IllegalArgumentException(StringUtils.concat("Invalid ISO duration string format: '", value, "'."), e);
        }
        return new TimeDuration(rawValue);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        long rawValue = ((TimeDuration) value).rawValue;
        StringBuilder builder = new StringBuilder();
        if (rawValue < 0L) {
            builder.append('-');
        }
        builder.append("PT");
        long absolute;
        if (rawValue < 0L) {
            // negate while keeping the unit flag in the lowest bit
            absolute = (-(rawValue >> 1) << 1) + ((int) rawValue & 1);
        } else {
            absolute = rawValue;
        }
        // The hours are the whole-hour total, not reduced modulo 24, while minutes and seconds are
        // each taken modulo 60. For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds.
        long hours = TimeDuration.toLong(absolute, DurationUnit.HOURS);
        int minutes;
        if (TimeDuration.isInfinite(absolute)) {
            minutes = 0;
        } else {
            minutes = (int) (TimeDuration.toLong(absolute, DurationUnit.MINUTES) % 60);
        }
        int seconds;
        if (TimeDuration.isInfinite(absolute)) {
            seconds = 0;
        } else {
            seconds = (int) (TimeDuration.toLong(absolute, DurationUnit.SECONDS) % 60);
        }
        int nanoseconds = TimeDuration.getNanosecondsComponent(absolute);
        // An infinite duration is written with a fixed large hour count, and its minutes and
        // seconds are forced to 0 above.
        if (TimeDuration.isInfinite(rawValue)) {
            hours = 9999999999999L;
        }
        boolean hasHours = hours != 0L;
        boolean hasSeconds = seconds != 0 || nanoseconds != 0;
        // A zero minutes field is still written when both hours and seconds are present. For
        // example, 3605 seconds becomes PT1H0M5S.
        boolean hasMinutes = minutes != 0 || hasSeconds && hasHours;
        if (hasHours) {
            builder.append(hours);
            builder.append('H');
        }
        if (hasMinutes) {
            builder.append(minutes);
            builder.append('M');
        }
        // Seconds are also written when hours and minutes are both absent, so a zero duration
        // becomes PT0S and 90 seconds becomes PT1M30S.
        if (hasSeconds || !hasHours && !hasMinutes) {
            // The fraction is written with up to nine digits after the seconds, ending in the "S"
            // designator.
            TimeDuration.appendFractional(builder, seconds, nanoseconds, 9, "S", true);
        }
        encoder.encodeString(builder.toString());
    }
}
