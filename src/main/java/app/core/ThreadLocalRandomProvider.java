/*
 * Returns the Random held by randomHolder, checking on each call that the holder returned non-null
 * before casting it.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomProvider {
    public final RandomHolder randomHolder = new RandomHolder(1);

    @Override
    public final Random getRandom() {
        Object random = this.randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(random, "get(...)");
        return (Random)random;
    }
}
