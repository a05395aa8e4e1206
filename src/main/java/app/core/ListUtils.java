/*
 * Static Java wrappers over Kotlin's collection extensions. Each method passes its arguments
 * straight through, except getOrNull, which takes the index first and passes the list first to
 * CollectionsKt.
 */
package app.core;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

/**
 * Kotlin's list and collection extensions (kotlin.collections.CollectionsKt) under the names the
 * program calls.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return (List<T>) CollectionsKt.toList(iterable);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        // Returns null for an empty list; the first() overloads throw NoSuchElementException
        // instead.
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T first(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    /**
     * Keeps the first occurrence of each element, in the original order.
     */
    public static <T> List<T> distinct(Iterable<? extends T> iterable) {
        return (List<T>) CollectionsKt.distinct(iterable);
    }

    public static <T> T first(Iterable<? extends T> iterable) {
        return CollectionsKt.first(iterable);
    }

    /**
     * Returns null for a negative or out-of-range index rather than throwing.
     */
    public static <T> T getOrNull(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    /**
     * Returns a new ArrayList, so changes to it do not touch the source collection.
     */
    public static <T> List<T> toMutableList(Collection<? extends T> collection) {
        return CollectionsKt.toMutableList(collection);
    }

    /**
     * The sequence is lazy and walks the iterable only when it is consumed.
     */
    public static <T> Sequence<T> asSequence(Iterable<? extends T> iterable) {
        return (Sequence<T>) CollectionsKt.asSequence(iterable);
    }
}
