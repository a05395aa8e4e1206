/*
 * Static helpers that data classes' toString and hashCode code calls into: pixel conversion
 * against the system display metrics, hash steps of the form (result + hash) * multiplier,
 * StringBuilder assembly from varargs parts, and an iterator step that yields a
 * ClassCastException. Many methods only pass their arguments to one core method (builder, wrap,
 * combineHash, addLength, unexpectedElement), so changing that core changes every method that
 * calls it. The class holds no state.
 */
package app.core;

import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Iterator;

/**
 * The outlined steps of data classes' toString and hashCode (string builders, hash combining),
 * dp-to-pixel conversion and the failed cast of an element that is never there.
 */
public final class RangeUtils {
    private RangeUtils() {
    }

    // dp (or another TypedValue unit) to pixels, on the system display metrics.

    public static int toPixels(int unit, float value) {
        // The int cast truncates toward zero: 10dp at density 1.5 gives 15.0 and so 15, but 3dp
        // gives 4.5 and so 4.
        return (int) TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }

    public static float randomInRange(int unit, float value) {
        // The same conversion without the cast, so a fractional result such as 4.5 is kept.
        return TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }

    // hashCode steps: (result + hash(value)) * multiplier.

    public static int combineHash(int result, float value, int multiplier) {
        // Float.hashCode hashes the raw bit pattern, so 0.0f and -0.0f give different results; the
        // sum and product wrap on int overflow.
        return (result + Float.hashCode(value)) * multiplier;
    }

    public static int mixHash(int result, float value, int multiplier) {
        return combineHash(result, value, multiplier);
    }

    public static int hashLong(long value, int result, int multiplier) {
        // Long.hashCode folds the high 32 bits into the low ones, so hashLong(1L, 2, 31) is (2 +
        // 1) * 31 = 93.
        return (result + Long.hashCode(value)) * multiplier;
    }

    public static int hashInt(int value, int result, int multiplier) {
        // Integer.hashCode is the value itself: hashInt(5, 2, 31) gives (2 + 5) * 31 = 217.
        return (result + Integer.hashCode(value)) * multiplier;
    }

    // StringBuilder capacity: the count plus the text's length.

    public static int addLength(int count, String text) {
        // String.valueOf turns a null text into "null", so addLength(10, null) returns 14 instead
        // of failing.
        return count + String.valueOf(text).length();
    }

    public static int estimateCapacity(int count, String text) {
        return addLength(count, text);
    }

    // toString steps.

    public static StringBuilder builder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // Parts are appended in argument order; a null part is written as "null".
            builder.append(part);
        }
        return builder;
    }

    public static StringBuilder startBuilder(Object... parts) {
        return builder(parts);
    }

    public static StringBuilder builderOf(Object... parts) {
        return builder(parts);
    }

    public static StringBuilder newBuilder(Object... parts) {
        return builder(parts);
    }

    public static StringBuilder createBuilder(Object... parts) {
        return builder(parts);
    }

    public static StringBuilder concatToBuilder(Object... parts) {
        return builder(parts);
    }

    public static String concat(Object... parts) {
        return builder(parts).toString();
    }

    public static void appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
    }

    public static String finishBuilder(StringBuilder builder, Object... parts) {
        appendAll(builder, parts);
        return builder.toString();
    }

    public static String appendAndBuild(StringBuilder builder, Object first, String second, Object third, String fourth) {
        return finishBuilder(builder, first, second, third, fourth);
    }

    /**
     * Unlike the five-argument overload, the builder comes last and only two values are appended
     * before it is rendered.
     */
    public static String appendAndBuild(Object value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static void appendLong(StringBuilder builder, String label, long value, String nextLabel) {
        builder.append(label);
        builder.append(value);
        builder.append(nextLabel);
    }

    public static String appendLongWithSuffix(long value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String wrapInt(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String wrap(String prefix, String suffix, boolean value) {
        return prefix + value + suffix;
    }

    public static String wrapBoolean(String prefix, String suffix, boolean value) {
        return wrap(prefix, suffix, value);
    }

    public static String concatBoolean(String prefix, String suffix, boolean value) {
        return wrap(prefix, suffix, value);
    }

    // A for-loop over elements cast to a type no element has: taking one fails the cast.

    public static ClassCastException unexpectedElement(Iterator<?> iterator) {
        // next advances the caller's iterator by one element; on an empty iterator it throws
        // NoSuchElementException and never reaches the return. The exception is returned, not
        // thrown, so throwing it is left to the caller.
        iterator.next();
        return new ClassCastException();
    }

    public static ClassCastException createIteratorException(Iterator<?> iterator) {
        return unexpectedElement(iterator);
    }
}
