/*
 * Runs enqueued tasks one after another on the given ExecutorService by chaining each onto the
 * result of the previous one. The lock makes reading and replacing tail a single step, so
 * concurrent callers still form one chain.
 */
package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {

    public final ExecutorService executor;

    public final Object lock;

    public ChainedResult tail;

    public SerialExecutor(ExecutorService executorService) {
        ExecutorService executorService2 = executorService;
        this.lock = new Object();
        this.tail = CompletedResults.of(null);
        this.executor = executorService2;
    }

    // Chains the runnable after the previously queued work.
    public final ChainedResult enqueue(Runnable runnable) {
        ChainedResult next;
        synchronized (this.lock) {
            next = this.tail.continueWith(this.executor, new AudioCallbackWrapper(10, runnable));
            this.tail = next;
        }
        return next;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Bypasses the chain: tasks given here run on the executor with no ordering against
        // enqueued ones.
        this.executor.execute(runnable);
    }
}
