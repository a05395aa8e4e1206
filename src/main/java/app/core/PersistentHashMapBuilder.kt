/*
 * Wraps the trie behind a CompositionLocalMap in a mutable map. Each edit replaces root with the
 * node returned by a trie call that receives this builder, and build() turns the current root and
 * size back into a map. The trie calls report replaced values through previousValue. Size changes
 * go through updateSize, which also increments modCount.
 */
package app.core

import java.util.AbstractMap

/**
 * Mutable builder over the trie of a [CompositionLocalMap].
 */
class PersistentHashMapBuilder(var persistentMap: CompositionLocalMap) : AbstractMap<Any?, Any?>() {

    var root = persistentMap.root
    override var size: Int = persistentMap.size

    fun build(): CompositionLocalMap {
        // If the root is unchanged, the previously built map is returned. Otherwise a fresh owner
        // token is set before the new map is created, so later edits through this builder carry a
        // different owner from the one in place when the built nodes were made.
        persistentMap = if (root === persistentMap.root) persistentMap else {
            owner = OwnerToken(8)
            CompositionLocalMap(root, size)
        }
        return persistentMap
    }

    @Suppress("UNCHECKED_CAST")
    override val keys: MutableSet<Any?> get() = MapSetView(1, this) as MutableSet<Any?>

    @Suppress("UNCHECKED_CAST")
    override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any?>> get() = MapSetView(0, this) as MutableSet<MutableMap.MutableEntry<Any?, Any?>>

    @Suppress("UNCHECKED_CAST")
    override val values: MutableCollection<Any?> get() = CollectionView(1, this) as MutableCollection<Any?>

    override fun clear() {
        root = TrieNode.e
        updateSize(0)
    }

    /**
     * Keys that are not h instances are reported absent without searching the trie; get and
     * remove(key) follow the same rule.
     */
    override fun containsKey(key: Any?) = if (key is androidx.compose.runtime.h<*>) containsNode(key) else false

    override fun containsValue(value: Any?) = if (value is ValueProvider<*>) super.containsValue(value) else false

    override fun get(key: Any?) = if (key is androidx.compose.runtime.h<*>) lookup(key) else null

    override fun getOrDefault(key: Any?, defaultValue: Any?) = if (key is androidx.compose.runtime.h<*>) super.getOrDefault(key, defaultValue) else defaultValue

    override fun put(key: Any?, value: Any?): Any? {
        // Cleared first so that a stale value from an earlier put or remove is not returned when
        // this call replaces nothing.
        previousValue = null
        // A null key hashes to 0, the same rule every trie call in this class uses.
        root = root.l(key?.hashCode() ?: 0, key, value, 0, this)
        return previousValue
    }

    override fun putAll(from: Map<out Any?, Any?>) {
        // Another builder is built first so that its current root can be merged directly; any
        // other map falls back to entry-by-entry insertion through AbstractMap.
        val other = from.let { it as? ImmutableHashMap } ?: from.let { it as? PersistentHashMapBuilder }?.build()
        if (other != null) {
            val counter = DeltaCounter()
            counter.count = 0
            val oldSize = size
            root = root.m(other.root, 0, counter, this)
            // counter.count is subtracted from the summed sizes: 5 existing entries merged with 3
            // and a count of 2 gives 6. updateSize runs only on a real change, so modCount stays
            // the same otherwise.
            val newSize = oldSize + other.size - counter.count
            if (oldSize != newSize) {
                updateSize(newSize)
            }
        } else {
            super.putAll(from)
        }
    }

    override fun remove(key: Any?) = if (key is androidx.compose.runtime.h<*>) removeNode(key) else null

    override fun remove(key: Any?, value: Any?): Boolean {
        val oldSize = size
        // Returns true only if the size changed during the trie call; a null result installs the
        // same root that clear() uses.
        root = root.o(key?.hashCode() ?: 0, key, value, 0, this) ?: TrieNode.e
        return oldSize != size
    }

    fun containsNode(key: Any?) = root.d(key?.hashCode() ?: 0, 0, key)

    fun lookup(key: Any?) = root.g(key?.hashCode() ?: 0, 0, key)

    fun removeNode(key: Any?): Any? {
        previousValue = null
        root = root.n(key?.hashCode() ?: 0, key, 0, this) ?: TrieNode.e
        return previousValue
    }

    var owner = OwnerToken(8)

    // Set by the trie operations to the value that was replaced or removed
    var previousValue: Any? = null
    var modCount = 0

    fun updateSize(newSize: Int) {
        size = newSize
        modCount++
    }
}
