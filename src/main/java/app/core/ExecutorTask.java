/*
 * Runnable that, when run, wraps its task and completion callback in a CallbackTask and passes it
 * to the executor's delegate. The mode maps to the CallbackTask kind: 0 stays 0, 1 becomes 2, and
 * any other value becomes 1.
 */
package app.core;

public final class ExecutorTask implements Runnable {

    public final int mode;
    public final ExecutorWrapper executor;
    public final Runnable task;
    public final CompletionCallback callback;

    public ExecutorTask(ExecutorWrapper executor, Runnable runnable, CompletionCallback callback, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.task = runnable;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.executor.delegate.execute(new CallbackTask(this.task, this.callback, 0));
                return;
            case 1:
                this.executor.delegate.execute(new CallbackTask(this.task, this.callback, 2));
                return;
            default:
                this.executor.delegate.execute(new CallbackTask(this.task, this.callback, 1));
                return;
        }
    }
}
