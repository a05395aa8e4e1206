/*
 * Lock-free pool of data segments split into stripes, each stripe picked by masking the thread id.
 * take pops a pooled segment or allocates a new one, and recycle pushes an unlinked, unshared
 * segment. A thread swaps EMPTY_SEGMENT into a stripe while using it, so concurrent users of that
 * stripe skip the pool instead of waiting.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SegmentCache {
    /**
     * Seeing this in a stripe means another thread is using it: take allocates and recycle drops
     * the segment.
     */
    public static final DataSegment EMPTY_SEGMENT;
    public static final int stripeCount;
    public static final AtomicReference[] stripes;

    static {
        EMPTY_SEGMENT = new DataSegment(new byte[0], 0, 0, false, false);

        // highestOneBit gives a power of two, so count-1 works as a mask; e.g. 4 cores give 7, so
        // 4 stripes, and 6 cores give 11, so 8 stripes.
        int count = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
        stripeCount = count;

        AtomicReference[] ar = new AtomicReference[count];
        for (int i = 0; i < count; i++) {
            ar[i] = new AtomicReference<>();
        }
        stripes = ar;
    }

    public static final void recycle(DataSegment segment) {
        Checks.checkParameter(segment, "segment");
        // Only unlinked segments may be pooled; shared segments are never pooled.
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException("Failed requirement.");
        } else if (!segment.shared) {
            // Each thread uses the stripe picked by its id.
            AtomicReference atomicReference = stripes[(int) (Thread.currentThread().getId() & (((long) stripeCount) - 1))];
            DataSegment empty = EMPTY_SEGMENT;
            DataSegment head = (DataSegment) atomicReference.getAndSet(empty);
            if (head != empty) {
                // The head's limit stores the stripe's pooled byte total; an empty stripe (null)
                // counts as 0.
                int byteCount = head != null ? head.limit : 0;
                // At 64 KiB the stripe is full, so the head is restored and the segment dropped.
                if (byteCount >= 65536) {
                    atomicReference.set(head);
                    return;
                }
                segment.next = head;
                segment.pos = 0;
                // Each pooled segment adds 8192 to the running total.
                segment.limit = byteCount + 8192;
                atomicReference.set(segment);
            }
        }
    }

    public static final DataSegment take() {
        AtomicReference atomicReference = stripes[(int) (Thread.currentThread().getId() & (((long) stripeCount) - 1))];
        DataSegment empty = EMPTY_SEGMENT;

        DataSegment head = (DataSegment) atomicReference.getAndSet(empty);
        if (head == empty) {
            return new DataSegment();
        } else if (head == null) {
            atomicReference.set(null);
            return new DataSegment();
        } else {
            // Popping makes next the new head; limit is reset because it held the pool total.
            atomicReference.set(head.next);
            head.next = null;
            head.limit = 0;
            return head;
        }
    }
}
