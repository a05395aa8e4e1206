/*
 * Flow slot that stores an index taken from the slot manager when accepted and hands it back when
 * windows are selected.
 */
package app.core;

public final class WindowSelector extends FlowSlot {
    public long lastSelectedIndex;
    public SessionController pendingWindow;

    @Override
    public final boolean accept(SlotPool loadControl) {
        kotlinx.coroutines.flow.g slotManager = (kotlinx.coroutines.flow.g) loadControl;
        long current = this.lastSelectedIndex;
        // Accepting succeeds only while the stored index is negative, so a slot that already holds
        // an index refuses a second accept.
        if (current >= 0) {
            return false;
        }
        // Takes the manager's field t as the new index, and lowers the manager's field u to it
        // when t is smaller.
        long next = slotManager.t;
        if (next < slotManager.u) {
            slotManager.u = next;
        }
        this.lastSelectedIndex = next;
        return true;
    }

    @Override
    public final ResumeTarget[] selectWindows(SlotPool loadControl) {
        kotlinx.coroutines.flow.g slotManager = (kotlinx.coroutines.flow.g) loadControl;
        long index = this.lastSelectedIndex;
        // The slot is reset to -1 and no pending window before the manager is asked for the result
        // at the old index, so the next accept can succeed.
        this.lastSelectedIndex = -1;
        this.pendingWindow = null;
        return slotManager.u(index);
    }
}
