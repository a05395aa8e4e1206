/*
 * One segment of a segmented slot structure, with SEGMENT_SIZE atomic slots. Cancelling a waiter
 * marks its slot with the CANCELLED symbol and then tells the base Segment that a slot was
 * cleaned.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends Segment {
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment next, int startFrom) {
        super(id, next, startFrom);
        // The array length must equal getNumberOfSlots, since both read the same constant.
        this.slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);
    }

    @Override
    public final int getNumberOfSlots() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int index, CoroutineContext context) {
        Symbol cancelled = SemaphoreConstants.CANCELLED;
        // The marker is stored before onSlotCleaned runs, so the slot already reads as cancelled
        // when the base class accounts for it.
        this.slots.set(index, cancelled);
        this.onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + ']';
    }
}
