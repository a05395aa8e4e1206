package app.core;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Kotlin's list extensions (kotlin.collections.CollectionsKt) under the names the program calls.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return (List<T>) CollectionsKt.toList(iterable);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T first(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    public static <T> List<T> distinct(Iterable<? extends T> iterable) {
        return (List<T>) CollectionsKt.distinct(iterable);
    }
}
