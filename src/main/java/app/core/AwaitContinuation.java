/*
 * Supplies the cancellation cause for a continuation that is bound to a job. The job's own failure
 * takes priority over the parent's cause. A finishing root cause is checked first, then a failed
 * state's cause, and only then does it fall back to the parent.
 */
package app.core;

public final class AwaitContinuation extends CancellableContinuationBase {

    /**
     * The job whose state is read on each cancellation query. Its cause is preferred over the one
     * the parent supplies.
     */
    public final kotlinx.coroutines.c job;

    public AwaitContinuation(CoroutineContinuation uCont, kotlinx.coroutines.c job) {
        super(1, uCont);
        this.job = job;
    }

    @Override
    public final Throwable getCancellationException(kotlinx.coroutines.c parent) {
        // The job's current state object is read on every call, so the result follows whatever
        // state the job has reached at that moment.
        Object state = kotlinx.coroutines.c.l.get(this.job);
        if (state instanceof FinishingState) {
            Throwable cause = ((FinishingState) state).getRootCause();
            // A finishing state with no root cause yet does not stop the search. Control falls
            // through to the failed-state check and then to the parent.
            if (cause != null) {
               return cause;
            }
        }

        if (state instanceof FailedState) {
            return ((FailedState) state).cause;
        }

        return parent.C();
    }

    @Override
    public final String getDebugName() {
        return "AwaitContinuation";
    }
}
