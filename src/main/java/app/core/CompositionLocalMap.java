/*
 * Immutable hash map keyed by androidx.compose.runtime.h with ValueProvider2 values, backed by a
 * HashNode tree plus a size count. An update returns a new map and leaves this one as it was.
 * Lookups check the argument's type first, so a key or value of another type yields false, null or
 * the given default rather than a ClassCastException.
 */
package app.core;

import java.util.Map;

public final class CompositionLocalMap extends ImmutableHashMap implements ComputeScope, Map {
    public static final CompositionLocalMap EMPTY = new CompositionLocalMap(HashNode.EMPTY, 0);

    public final CompositionLocalMap removeKey(androidx.compose.runtime.h key, ValueProvider2 value) {
        // A null result returns this same map; otherwise the new root node is wrapped and the size
        // is adjusted by sizeDelta.
        NodeResult result = this.node.updateEntry(key.hashCode(), 0, key, value);
        return result == null ? this : new CompositionLocalMap((HashNode) result.node, this.size + result.sizeDelta);
    }

    @Override
    public final boolean containsKey(Object obj) {
        return !(obj instanceof androidx.compose.runtime.h) ? false : super.containsKey((androidx.compose.runtime.h) obj);
    }

    @Override
    public final boolean containsValue(Object obj) {
        return !(obj instanceof ValueProvider2) ? false : super.containsValue((ValueProvider2) obj);
    }

    @Override
    public final Object get(Object obj) {
        return !(obj instanceof androidx.compose.runtime.h) ? null : (ValueProvider2) super.get((androidx.compose.runtime.h) obj);
    }

    @Override
    public final Object getOrDefault(Object obj, Object defaultValue) {
        return !(obj instanceof androidx.compose.runtime.h) ? defaultValue : (ValueProvider2) Map.super.getOrDefault((androidx.compose.runtime.h) obj, (ValueProvider2) defaultValue);
    }

    public CompositionLocalMap(HashNode indexedLinkedHNArray, int size) {
        super(indexedLinkedHNArray, size);
    }
}
