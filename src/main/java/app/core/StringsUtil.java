/*
 * Forwards each call to kotlin.text.StringsKt and fills in the arguments the callers leave out:
 * case-sensitive matching wherever no ignoreCase is passed, and no limit on split.
 */
package app.core;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Kotlin's text extensions (kotlin.text.StringsKt) under the names the program calls.
 */
public final class StringsUtil {
    private StringsUtil() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static List<String> split(CharSequence text, String[] delimiters) {
        // A limit of 0 keeps every piece, empty ones between adjacent delimiters included, so
        // "a,,b" split on "," gives "a", "", "b".
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static boolean contains(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean endsWith(CharSequence text, char c) {
        return StringsKt.endsWith(text, c, false);
    }

    public static int lastIndex(CharSequence text) {
        return StringsKt.getLastIndex(text);
    }

    public static int lastIndexOfAny(CharSequence text, char[] chars, int startIndex) {
        return StringsKt.lastIndexOfAny(text, chars, startIndex, false);
    }

    /**
     * lastIndexOf(char) with Kotlin's default-argument mask: bit 2 takes startIndex as the last
     * index, bit 4 ignoreCase as false.
     */
    public static int lastIndexOf(CharSequence text, char c, int startIndex, int defaultsMask) {
        // Only bit 2 is read: with it set the search starts at the last index, for example 4 for
        // "hello", and startIndex is ignored; the search is case-sensitive whatever the mask
        // holds.
        int start = (defaultsMask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex;
        return StringsKt.lastIndexOf(text, c, start, false);
    }

    /** The first count characters (Kotlin's take). */
    public static String truncate(int count, String text) {
        // Kotlin's take throws for a negative count and returns the whole text when count is past
        // its length.
        return StringsKt.take(text, count);
    }

    /** Kotlin's String.equals(other, ignoreCase). */
    public static boolean equals(String first, String second, boolean ignoreCase) {
        return StringsKt.equals(first, second, ignoreCase);
    }
}
