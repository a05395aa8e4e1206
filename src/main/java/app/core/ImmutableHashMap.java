/*
 * Persistent hash map: each instance holds a root HashNode and an entry count. put asks the root
 * for a new node and builds a new map from it, or returns the same map when the node result is
 * null. Lookups and puts hash a null key as 0 and always start at level 0 of the tree.
 */
package app.core;

public class ImmutableHashMap extends AbstractImmutableMap {
    public static final ImmutableHashMap EMPTY = new ImmutableHashMap(HashNode.EMPTY, 0);
    public final HashNode root;
    public final int size;

    public ImmutableHashMap(HashNode root, int size) {
        this.root = root;
        this.size = size;
    }

    public final ImmutableHashMap put(Object key, ValueUpdater updater) {
        int hash;
        if (key != null) {
            hash = key.hashCode();
        } else {
            hash = 0;
        }
        // A null result means the tree did not change, so no new map is built. Otherwise the new
        // count is the old size plus the sizeChange the node reports.
        NodeResult result = root.put(hash, 0, key, updater);
        if (result == null) {
            return this;
        }
        return new ImmutableHashMap((HashNode) result.node, this.size + result.sizeChange);
    }

    @Override
    public boolean containsKey(Object key) {
        int hash;
        if (key != null) {
            hash = key.hashCode();
        } else {
            hash = 0;
        }
        return root.containsKey(hash, 0, key);
    }

    @Override
    public Object get(Object key) {
        int hash;
        if (key != null) {
            hash = key.hashCode();
        } else {
            hash = 0;
        }
        return root.get(hash, 0, key);
    }
}
