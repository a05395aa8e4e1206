/*
 * Hands each enqueue request to the executor as a WorkRunnable built from the stored listeners,
 * configuration and database. The boolean flag is not passed on, and the runnable is run by the
 * executor rather than by this method.
 */
package app.core;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.concurrent.Executor;

public final class WorkExecutionListener implements ExecutionCallback {
    public final Executor executor;
    public final WorkConfiguration configuration;
    public final List listeners;
    public final WorkDatabase database;

    public WorkExecutionListener(Executor executor, List list, WorkConfiguration configuration, WorkDatabase workDatabase) {
        this.executor = executor;
        this.listeners = list;
        this.configuration = configuration;
        this.database = workDatabase;
    }

    @Override
    public final void scheduleEnqueue(final WorkGenerationId workId, final boolean b) {
        this.executor.execute(new WorkRunnable(this.listeners, workId, this.configuration, this.database, 1));
    }
}
