/*
 * Callable whose kind picks one of two checks against a work runner's spec. Kind 0 answers whether
 * the run should be skipped. Any other kind tries to move the spec from ENQUEUED to RUNNING
 * through the spec store and reports whether it did. Each call returns a Boolean.
 */
package app.core;

import androidx.work.WorkInfo$State;

import java.util.concurrent.Callable;

public final class WorkerCallable implements Callable {

    public final int kind;

    public final androidx.work.impl.d owner;

    public WorkerCallable(androidx.work.impl.d owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                {
                    androidx.work.impl.d runnable = owner;
                    WorkSpecEntry workSpec = runnable.a_2;
                    WorkInfo$State enqueued = WorkInfo$State.ENQUEUED;
                    // A spec in any state other than ENQUEUED is reported as true, without looking
                    // at its timing.
                    if (workSpec.state != enqueued) {
                        int i = LogTags.id;
                        WorkLogger.getInstance().getClass();
                        return Boolean.TRUE;
                    } else if (workSpec.isPeriodic() || (workSpec.state == enqueued && workSpec.runAttemptCount > 0)) {
                        runnable.f.getClass();
                        if (System.currentTimeMillis() < workSpec.nextRunTime()) {
                            WorkLogger logger = WorkLogger.getInstance();
                            int i = LogTags.id;
                            logger.getClass();
                            return Boolean.TRUE;
                        }
                    }
                    // Reached by a one-time spec on its first attempt, and by a spec whose run
                    // time has arrived, so the work proceeds.
                    return Boolean.FALSE;
                }
            default:
                {
                    androidx.work.impl.d wrapper = owner;
                    WorkSpecStore workSpecDao = wrapper.i;
                    String workSpecId = wrapper.c;
                    boolean started = false;
                    // RUNNING is set only when the stored state reads ENQUEUED, so a spec in any
                    // other state is left untouched and false is returned.
                    if (workSpecDao.getState(workSpecId) == WorkInfo$State.ENQUEUED) {
                        workSpecDao.setState(WorkInfo$State.RUNNING, workSpecId);
                        ((Number) androidx.room.util.a.c(workSpecDao.database, false, true, new DaoQuery(workSpecId, 21))).intValue();
                        workSpecDao.setStopReason(-256, workSpecId);
                        started = true;
                    }
                    // True only when this call saw ENQUEUED and made the updates; the value is
                    // boxed as a Boolean.
                    return started;
                }
        }
    }
}
