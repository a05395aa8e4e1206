/*
 * Holds an array of pending results and a count of those not yet completed. The count starts at
 * the array length and can be changed atomically through the static field updater.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class DeferredCounter {

    public static final AtomicIntegerFieldUpdater notCompletedCountUpdater = AtomicIntegerFieldUpdater.newUpdater(DeferredCounter.class, "notCompletedCount$volatile");
    private volatile int notCompletedCount$volatile;

    public final PendingResult[] deferreds;

    public DeferredCounter(PendingResult[] deferredArr) {
        this.deferreds = deferredArr;
        // An empty array starts the count at zero.
        this.notCompletedCount$volatile = deferredArr.length;
    }
}
