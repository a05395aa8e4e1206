/*
 * allocate claims the slot by storing MutableStateFlowFactory.EMPTY in owner, and it fails while
 * owner is non-null. free sets owner back to null.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Flow slot that is free while its state reference is null.
 */
public final class SlotAllocator extends SlotBase {

    public final AtomicReference owner = new AtomicReference<>(null);

    @Override
    public final boolean allocate(SlotOwner flow) {
        AtomicReference atomicReference = this.owner;
        if (atomicReference.get() != null) {
            return false;
        }
        atomicReference.set(MutableStateFlowFactory.EMPTY);
        return true;
    }

    @Override
    public final Resumable[] free(SlotOwner flow) {
        this.owner.set(null);
        // Freeing hands back the shared NO_RESUMES array, so the caller gets nothing to resume.
        return JsonDefaults.NO_RESUMES;
    }
}
