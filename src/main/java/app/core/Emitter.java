/*
 * Joins Flowable and ValueCollector, redeclaring emit with a continuation handle.
 */
package app.core;

public interface Emitter extends Flowable, ValueCollector {

    @Override
    Object emit(Object obj, ContinuationHandle continuation);
}
