/*
 * Coroutine element that exposes a size fraction and, by default, is keyed by
 * BooleanDelegate.floatSourceKey.
 */
package app.core;

public interface KeyedFloatSource extends CoroutineElement {
    float getSizeFraction();

    @Override
    default ElementKey getKey() {
        return BooleanDelegate.floatSourceKey;
    }
}
