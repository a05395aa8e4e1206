/*
 * Snapshot that only reads: it exposes its read observer, has no write observer, and throws on any
 * state modification. It counts itself plus each active nested snapshot, starting at 1, and calls
 * releaseSnapshot when that count reaches 0. dispose drops its own count once and then releases it
 * under the global snapshot lock. Nested snapshots share its id and invalid set and get an
 * observer merged with its own.
 */
package app.core;

public final class ReadOnlySnapshot extends BaseSnapshot {
    public final jh1 readObserver;
    public int nestedCount;

    public ReadOnlySnapshot(long id, androidx.compose.runtime.snapshots.a invalid, jh1 readObserver) {
        super(id, invalid);
        this.readObserver = readObserver;
        // Starts at 1 to count this snapshot itself, so the release waits until dispose and every
        // nested deactivation have happened.
        this.nestedCount = 1;
    }

    @Override
    public final void dispose() {
        // The disposed flag makes a second dispose do nothing, so the count is never dropped twice
        // for this snapshot.
        if (this.disposed) {
            return;
        }
        onNestedDeactivated();
        this.disposed = true;
        synchronized (SnapshotGlobals.lock) {
            releaseLocked();
        }
    }

    @Override
    public final jh1 getReadObserver() {
        return this.readObserver;
    }

    @Override
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public final jh1 getWriteObserver() {
        return null;
    }

    @Override
    public final void onNestedActivated() {
        this.nestedCount++;
    }

    @Override
    public final void onNestedDeactivated() {
        // For example, with one nested snapshot active the count is 2. dispose lowers it to 1 with
        // no release, and the nested deactivation then brings it to 0 and triggers
        // releaseSnapshot.
        int i = this.nestedCount - 1;
        this.nestedCount = i;
        if (i == 0) {
            releaseSnapshot();
        }
    }

    @Override
    public final void onObjectsInitialized() {
    }

    @Override
    public final void onStateModified(TrackedState state) {
        SnapshotIds openIds = SnapshotGlobals.openIds;
        // Always throws, whatever the state argument is.
        throw new IllegalStateException("Cannot modify a state object in a read-only snapshot");
    }

    @Override
    public final BaseSnapshot takeNestedSnapshot(jh1 observer) {
        // The snapshot must still be open before a nested one is created.
        SnapshotGlobals.validateOpen(this);
        return new NestedSnapshot(id, invalid, SnapshotGlobals.mergeObservers(observer, this.readObserver, true), this);
    }
}
