/*
 * Flow wrapper that runs block once upstream ends. If collection fails, block gets the thrown
 * cause and the cause is then rethrown; if it completes normally, block gets null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.ThrowingCollector
import kotlinx.coroutines.flow.invokeSafely

class OnCompletionFlow<T>(
    private val upstream: Flow<T>,
    private val block: suspend FlowCollector<T>.(Throwable?) -> Unit
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        try {
            upstream.collect(collector)
        } catch (cause: Throwable) {
            // On failure, block runs against a collector that rejects emissions, so it can react
            // to the cause but cannot send values downstream.
            ThrowingCollector(cause).invokeSafely(block, cause)
            throw cause
        }
        // Normal completion runs the block through a safe collector
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            safeCollector.block(null)
        } finally {
            // Releases the safe collector even when block throws.
            safeCollector.releaseIntercepted()
        }
    }
}
