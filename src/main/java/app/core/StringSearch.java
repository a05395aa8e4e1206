package app.core;

import kotlin.text.StringsKt;

/** Text checks of the Kotlin standard library, under the names the program uses. */
public final class StringSearch {
    private StringSearch() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }
}
