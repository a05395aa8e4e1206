/*
 * Wraps a Flow-side emitter so it can act as a ValueCollector, passing each item straight to its
 * emit. Equality and hashing go through a function reference bound to that emitter's emit, so two
 * adapters over the same emitter compare equal.
 */
package app.core

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Adapter from a suspending collector to a Flow collector.
 */
class FlowCollectorAdapter(flow: kotlinx.coroutines.flow.g<EmittedItem>, val kind: Int) : ValueCollector<EmittedItem>, FunctionAdapter {
    val emitter: Emitter<EmittedItem> = flow

    override suspend fun emit(value: EmittedItem) {
        emitter.emit(value)
    }

    override fun getFunctionDelegate(): DelegateFunction<*> = FunctionReferenceImpl(2, emitter, Emitter::class.java, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0)

    override fun equals(other: Any?): Boolean = other is ValueCollector<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
