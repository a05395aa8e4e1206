/*
 * Declares a cancellable job that can be started, joined, cancelled and queried for its active or
 * cancelled state. It also exposes child attachment, its children, and completion handlers
 * registered with or without the onCancelling and invokeImmediately options.
 */
package app.core

import java.util.concurrent.CancellationException

/**
 * A cancellable background job with a completion life-cycle.
 */
public interface CoroutineJob : CoroutineElement {
    public fun start(): Boolean

    public suspend fun join()

    public fun attachChild(child: kotlinx.coroutines.c): ChildJobHandle

    public fun cancel(cause: CancellationException?)

    public fun getCancellationException(): CancellationException

    public fun invokeOnCompletion(handler: EventHandler): HandleNode

    public fun invokeOnCompletionWithOptions(onCancelling: Boolean, 
        invokeImmediately: Boolean,
        handler: EventHandler,): HandleNode

    public fun getChildren(): AnimatorIterable
    public fun isActive(): Boolean
    public fun isCancelled(): Boolean
}
