/*
 * Base for media sources that tracks two listener groups: those that prepared the source and those
 * currently active. The source is released only when the last one leaves. prepareSource binds the
 * source to the caller's Looper on the first call and starts internal preparation, and later
 * callers get the current timeline at once. addListener and removeListener call onEnabled and
 * onDisabled when the active set changes between empty and non-empty.
 */
package app.core;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractMediaSource {
    /**
     * Every listener that has called prepareSource and not yet releaseSource; each one receives
     * timeline changes.
     */
    public final ArrayList enabledListeners = new ArrayList(1);
    public final HashSet activeListeners = new HashSet(1);
    public final PaintState eventDispatcher = new PaintState(
            new CopyOnWriteArrayList(),
            0,
            null
    );
    public SourceTimeline timeline;
    public Looper playbackLooper;

    public AbstractMediaSource() {
    }

    public abstract Object getTag();

    public abstract void verifySource();

    public abstract void prepareSourceInternal(DataTransferListener mediaTransferListener);

    public abstract SourcePeriod createPeriod(PeriodId mediaPeriodId, BufferAllocator allocator, long startPositionUs);

    public abstract void releasePeriod(SourcePeriod mediaPeriod);

    public void onEnabled() {}

    public void onDisabled() {}

    /**
     * Removing the last prepared listener resets the Looper, timeline and active set, so a later
     * prepareSource starts preparation again.
     */
    public final void releaseSource(SourceListener listener) {
        ArrayList arrayList = enabledListeners;
        arrayList.remove(listener);
        // Other listeners remain, so only this one is deactivated and the source stays prepared.
        if (!arrayList.isEmpty()) {
            removeListener(listener);
            return;
        }
        playbackLooper = null;
        timeline = null;
        activeListeners.clear();
        releaseSourceInternal();
    }

    public abstract void releaseSourceInternal();

    public final void setTimelineAndNotify(SourceTimeline timeline) {
        this.timeline = timeline;
        for (SourceListener next : (ArrayList<SourceListener>) this.enabledListeners) {
            next.onTimelineChanged(this, timeline);
        }
    }

    public final void prepareSource(SourceListener listener, DataTransferListener transferListener) {
        Looper looper = Looper.myLooper();
        Looper looper2 = this.playbackLooper;
        // Passes only when no Looper is bound yet or the caller runs on the bound one.
        ImageViewStyler.checkState(looper2 == null || looper2 == looper);
        SourceTimeline currentTimeline = this.timeline;
        this.enabledListeners.add(listener);
        if (this.playbackLooper == null) {
            this.playbackLooper = looper;
            this.activeListeners.add(listener);
            prepareSourceInternal(transferListener);
        } else if (currentTimeline != null) {
            addListener(listener);
            listener.onTimelineChanged(this, currentTimeline);
        }
    }

    public final void addListener(SourceListener listener) {
        // Throws NullPointerException if the source was never prepared, since playbackLooper is
        // then null.
        this.playbackLooper.getClass();
        HashSet hashSet = this.activeListeners;
        boolean isEmpty = hashSet.isEmpty();
        hashSet.add(listener);
        if (isEmpty) {
            onEnabled();
        }
    }

    public final void removeListener(SourceListener listener) {
        HashSet hashSet = this.activeListeners;
        boolean isEmpty = hashSet.isEmpty();
        hashSet.remove(listener);
        // onDisabled fires only on the change from non-empty to empty, not when removing from an
        // already empty set.
        if (!isEmpty && hashSet.isEmpty()) {
            onDisabled();
        }
    }

    /**
     * Removes every entry holding this exact listener instance. Removing while iterating is
     * allowed because the CopyOnWriteArrayList iterator walks a snapshot.
     */
    public final void removeEventListener(SourceEventListener eventListener) {
        CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) this.eventDispatcher.listeners;
        for (ListenerEntry entry : (CopyOnWriteArrayList<ListenerEntry>) listeners) {
            if (entry.listener == eventListener) {
                listeners.remove(entry);
            }
        }
    }
}
