/*
 * Orders ItemInfo objects by a value a KeyExtractor derives from each item's key, with mode
 * choosing the direction. Modes 0 and 1 pass the first item's value first to
 * CoroutineCanceller.compareValues. Mode 2 and every other mode swap the two arguments, which
 * gives the opposite order.
 */
package app.core;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
    public final int mode;
    public final KeyExtractor keyExtractor;

    public KeyComparator(KeyExtractor extractor, int mode) {
        this.mode = mode;
        this.keyExtractor = extractor;
    }

    @Override
    public final int compare(Object first, Object second) {
        Comparable comparable2;
        Comparable comparable3;
        switch (this.mode) {
            case 0:
                // Both extracted values must be Comparable, or the cast throws ClassCastException;
                // an argument that is not an ItemInfo fails the same way.
                Object key0 = ((ItemInfo) first).key;
                KeyExtractor extractor0 = this.keyExtractor;
                comparable2 = (Comparable) extractor0.extract(key0);
                comparable3 = (Comparable) extractor0.extract(((ItemInfo) second).key);
                break;
            case 1:
                Object key1 = ((ItemInfo) first).key;
                KeyExtractor extractor1 = this.keyExtractor;
                comparable2 = (Comparable) extractor1.extract(key1);
                comparable3 = (Comparable) extractor1.extract(((ItemInfo) second).key);
                break;
            case 2:
                // Arguments are swapped: with extracted values 3 and 5, mode 0 compares 3 with 5
                // while this branch compares 5 with 3.
                Object key2 = ((ItemInfo) second).key;
                KeyExtractor extractor2 = this.keyExtractor;
                comparable2 = (Comparable) extractor2.extract(key2);
                comparable3 = (Comparable) extractor2.extract(((ItemInfo) first).key);
                break;
            default:
                Object key3 = ((ItemInfo) second).key;
                KeyExtractor extractor3 = this.keyExtractor;
                comparable2 = (Comparable) extractor3.extract(key3);
                comparable3 = (Comparable) extractor3.extract(((ItemInfo) first).key);
                break;
        }
        return CoroutineCanceller.compareValues(comparable2, comparable3);
    }
}
