/*
 * resolveParent picks the parent snapshot, or ListenerRegistry.global when the parent is null.
 * Nearly every query and notification is forwarded to that result. The instance keeps only its own
 * merged read observer, a fresh snapshotId and the rule for closing. It reports no write observer
 * and refuses nested activation. Nested snapshots taken from it come from the resolved parent,
 * with this snapshot's read observer merged in.
 */
package app.core;

/**
 * A snapshot that delegates its operations to its parent snapshot, or to the global one
 * when it has no parent.
 */
public final class NestedSnapshot extends StateSnapshot {
    public final StateSnapshot parent;
    public final boolean readOnly;
    public final boolean closeParent;

    public UnaryFunction readObserver;
    public final long snapshotId;

    public NestedSnapshot(StateSnapshot parent, UnaryFunction readObserver, boolean readOnly, boolean closeParent) {
        super(0L, androidx.compose.runtime.snapshots.a.p);
        this.parent = parent;
        this.readOnly = readOnly;
        this.closeParent = closeParent;

        // Falls back to the global snapshot's observer when there is no parent or the parent has
        // none. The merged result, with readOnly passed as the third flag, becomes this snapshot's
        // observer.
        UnaryFunction parentReadObserver = parent != null ? parent.getReadObserver() : null;
        if ((parentReadObserver == null)) {
            parentReadObserver = ListenerRegistry.global.readObserver;
        }
        this.readObserver = ListenerRegistry.mergeObservers(readObserver, parentReadObserver, readOnly);

        // Each instance draws a new id, independent of the parent's sequence that getSequence
        // reports.
        this.snapshotId = SnapshotSupport.nextId();
    }

    @Override
    public androidx.compose.runtime.snapshots.a getIdSet() {
        return this.resolveParent().getIdSet();
    }

    @Override
    public UnaryFunction getReadObserver() {
        return this.readObserver;
    }

    @Override
    public boolean isReadOnly() {
        // Reports the resolved parent's read-only state, not the readOnly field. That field only
        // shapes observer merging and takeNestedSnapshot.
        return this.resolveParent().isReadOnly();
    }

    @Override
    public long getSequence() {
        return this.resolveParent().getSequence();
    }

    @Override
    public UnaryFunction getWriteObserver() {
        return null;
    }

    @Override
    public void activateNested() { // Not allowed on nested snapshots
        // If the call returns, throw null raises a NullPointerException, so this method never
        // completes normally.
        SnapshotSupport.unsupported();
        throw null;
    }

    @Override
    public void deactivateNested() { // Not allowed on nested snapshots
        SnapshotSupport.unsupported();
        throw null;
    }

    @Override
    public void notifyInitialized() {
        this.resolveParent().notifyInitialized();
    }

    @Override
    public void recordModified(StateEntry record) {
        this.resolveParent().recordModified(record);
    }

    @Override
    public StateSnapshot takeNestedSnapshot(UnaryFunction function1) {

        // The caller's observer is merged with this snapshot's own, always with the flag true.
        final UnaryFunction parentObserver = ListenerRegistry.mergeObservers(function1, this.readObserver, true);

        StateSnapshot result;
        // If this snapshot is not read-only, the parent's nested snapshot is taken without an
        // observer, and the merged one is attached afterwards through
        // ListenerRegistry.withReadObserver. If it is read-only, the merged observer goes straight
        // to the parent.
        if (!this.readOnly) {
            result = this.resolveParent().takeNestedSnapshot(null);
            result = ListenerRegistry.withReadObserver(result, parentObserver, true);
        } else {
            result = this.resolveParent().takeNestedSnapshot(parentObserver);
        }

        return result;
    }

    @Override
    public void close() {
        this.closed = true;
        // Closing cascades only when closeParent is set and a real parent exists. The global
        // fallback is never closed here.
        if (this.closeParent) {
            final StateSnapshot parent = this.parent;
            if (parent != null) {
                parent.close();
            }
        }
    }

    public final StateSnapshot resolveParent(){
        final StateSnapshot parent = this.parent;
        return (parent != null) ? parent : ListenerRegistry.global;
    }
}
