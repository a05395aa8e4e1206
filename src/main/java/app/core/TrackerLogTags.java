/*
 * Holds DEFAULT_LEVEL 0, and at class load builds a prefixed ConstraintTracker tag that is
 * null-checked and then dropped.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public abstract class TrackerLogTags {
    public static final int DEFAULT_LEVEL = 0;

    static {
        Intrinsics.checkNotNullExpressionValue(LogTags.tagWithPrefix("ConstraintTracker"), "tagWithPrefix(...)");
    }
}
