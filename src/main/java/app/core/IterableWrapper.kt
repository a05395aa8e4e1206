/*
 * Produces an Iterator from one of five source kinds: an Iterable, a sequence-builder lambda, an
 * existing Iterator, a CharSequence, or otherwise a RadioGroup walked by ArrayIterator.
 */
package app.core

import android.widget.RadioGroup
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda

class IterableWrapper(@JvmField val kind: Int, @JvmField val source: Any?) : ItemSequence<Any?> {

    /**
     * Fixes kind at 1, the builder-lambda case.
     */
    constructor(nh: SequenceBuilderBlock) : this(1, nh as RestrictedSuspendLambda)

    override fun iterator(): Iterator<Any?> {
        return when (kind) {
            0 -> (source as Iterable<Any?>).iterator()
            1 -> CommonUtils.createDelegate((source as RestrictedSuspendLambda) as SequenceBuilderBlock) as Iterator<Any?>
            // Kind 2 returns the stored iterator itself, so every call to iterator() shares one
            // position.
            2 -> source as Iterator<Any?>
            3 -> CharSequenceIterator(source as CharSequence) as Iterator<Any?>
            else -> ArrayIterator(8, source as RadioGroup) as Iterator<Any?>
        }
    }
}
