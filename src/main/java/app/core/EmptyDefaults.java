/*
 * Exposes the Kotlin empty list singleton as a shared constant.
 */
package app.core;

import kotlin.collections.EmptyList;

public abstract class EmptyDefaults {
    public static final EmptyList emptyList = EmptyList.INSTANCE;

    static {
        int i = DurationValue.initMarker;
    }
}
