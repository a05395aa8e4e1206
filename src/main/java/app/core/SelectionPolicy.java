/*
 * Describes a two-step choice over three ValueVector inputs. selectIndex picks a long index,
 * buildResult turns it into the output, and select chains the two. select uses neither isReady nor
 * buildFallback.
 */
package app.core;

public interface SelectionPolicy {
    boolean isReady();

    long selectIndex(ValueVector a, ValueVector b, ValueVector c);

    ValueVector buildResult(long index, ValueVector a, ValueVector b, ValueVector c);

    ValueVector buildFallback(long index, ValueVector a, ValueVector b, ValueVector c);

    default ValueVector select(ValueVector a, ValueVector b, ValueVector c) {
        long index = selectIndex(a, b, c);
        return buildResult(index, a, b, c);
    }
}
