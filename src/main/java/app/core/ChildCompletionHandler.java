/*
 * Each instance holds its parent DeferredCounter and a SessionController continuation. With a
 * non-null cause it offers the continuation a CompletedWithError. Only when tryResume hands back a
 * token does it complete the resume and dispose the handles in its disposer slot. With a null
 * cause it atomically decrements the parent's not-completed count, and the handler whose decrement
 * reaches zero gathers getCompleted() from every deferred and resumes the continuation with that
 * list.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Completion node for one awaited value: fails the continuation on error, or resumes it with all
 * completed values once the last one has finished.
 */
public final class ChildCompletionHandler extends CompletionNode {
    /**
     * Atomic accessor for _disposer$volatile; onCancellation reads it and skips disposal while it
     * is null.
     */
    public static final AtomicReferenceFieldUpdater disposerUpdater = AtomicReferenceFieldUpdater.newUpdater(ChildCompletionHandler.class, Object.class, "_disposer$volatile");
    private volatile Object _disposer$volatile;
    public HandleNode handle;
    public final DeferredCounter parent;
    public final SessionController continuation;

    public ChildCompletionHandler(DeferredCounter job, SessionController cancellableContinuationImpl) {
        this.parent = job;
        this.continuation = cancellableContinuationImpl;
    }

    @Override
    public final boolean isCancelling() {
        return false;
    }

    @Override
    public final void onCancellation(Throwable cause) {
        SessionController cancellableContinuationImpl = this.continuation;
        if (cause != null) {
            // A null token means this resume was not accepted, so completion and disposal are both
            // skipped.
            NamedToken token = cancellableContinuationImpl.tryResume(new CompletedWithError(cause, false), null);
            if (token != null) {
                cancellableContinuationImpl.completeResume(token);
                HandleDisposer disposer = (HandleDisposer) disposerUpdater.get(this);
                if (disposer != null) {
                    disposer.disposeAll();
                    return;
                }
                return;
            }
            return;
        }
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = DeferredCounter.NOT_COMPLETED_COUNT_UPDATER;
        DeferredCounter counter = this.parent;
        // Only the decrement that reaches zero builds the list, so handlers finishing concurrently
        // resume the continuation from this path once.
        if (atomicIntegerFieldUpdater.decrementAndGet(counter) == 0) {
            PendingValue[] deferredArr = counter.deferreds;
            ArrayList arrayList = new ArrayList(deferredArr.length);

            // Values keep the order of the deferreds array, not the order in which they finished.
            for (PendingValue deferred : deferredArr) {
                arrayList.add(deferred.getCompleted());
            }

            cancellableContinuationImpl.resumeWith(arrayList);
        }
    }
}
