/*
 * A Runnable that, when run, cancels its coroutine with a TimeoutCancellationException. The
 * exception's message names the time limit.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.TimeoutCancellationException

class TimeoutCoroutine(
    val timeMillis: Long,
    continuation: Continuation<Unit>
) : AbstractCoroutineState(continuation, continuation.context), Runnable {
    override fun run() {
        CoroutineCanceller.lookupDelay(context)
        cancelCoroutine(
            TimeoutCancellationException(
                "Timed out waiting for " + timeMillis + " ms",
                this
            )
        )
    }

    override fun nameString(): String =
        super.nameString() + "(timeMillis=" + timeMillis + ")"
}
