package app.core;

import kotlin.text.StringsKt;

/**
 * Kotlin's String.equals(other, ignoreCase).
 */
public final class Strings2 {
    private Strings2() {
    }

    public static boolean equals(String first, String second, boolean ignoreCase) {
        return StringsKt.equals(first, second, ignoreCase);
    }
}
