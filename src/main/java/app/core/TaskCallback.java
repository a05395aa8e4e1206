/*
 * Connects task listeners to a completion source: success, failure and cancellation are copied
 * straight onto completionSource, while onComplete posts a TaskRunnable holding this callback and
 * the finished task to the executor.
 */
package app.core;

import java.util.concurrent.Executor;

public final class TaskCallback implements TaskCompleteListener, TaskCancelListener, TaskFailureListener, TaskSuccessListener {
    public final TaskFunction callable;
    public final CompletionSource completionSource;
    public final Executor executor;
    public final int mode;

    public TaskCallback(Executor executor, TaskFunction continuation, CompletionSource continuationTaskCompletionSource, int i) {
        this.mode = i;
        this.executor = executor;
        this.callable = continuation;
        this.completionSource = continuationTaskCompletionSource;
    }

    @Override
    public final void onComplete(CompletionSource task) {
        // Mode 0 builds the runnable with 22 and every other mode with 23; the remaining arguments
        // are identical, so mode only changes that first value.
        switch (this.mode) {
            case 0:
                this.executor.execute(new TaskRunnable(22, this, task, false));
                return;
            default:
                this.executor.execute(new TaskRunnable(23, this, task, false));
                return;
        }
    }

    @Override
    public void onCanceled() {
        this.completionSource.setCanceled();
    }

    @Override
    public void onFailure(Exception e) {
        this.completionSource.setException(e);
    }

    @Override
    public void onSuccess(Object result) {
        this.completionSource.setResult(result);
    }
}
