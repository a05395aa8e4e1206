/*
 * Wraps one ResultListener so it can be taken out of the shared ListenerRegistry list and can
 * receive restored saved state through restoreState. Removal holds ListenerRegistry.lock while it
 * builds a filtered copy, then assigns that copy as the new list.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;

public final class ListenerRegistration implements SavedStateRestorer {
    public final ResultListener listener;

    public ListenerRegistration(ResultListener listener) {
        this.listener = listener;
    }

    // Removes the first registered occurrence of this listener.
    public void unregister() {
        ResultListener listener = this.listener;
        synchronized (ListenerRegistry.lock) {
            Iterable current = ListenerRegistry.listeners;
            Checks.checkParameter(current, "<this>");
            ArrayList remaining = new ArrayList<>(CollectionUtils.sizeOrDefault(current, 10));
            boolean removed = false;
            for (Object item : current) {
                boolean keep = true;
                // The removed flag stops matching after the first hit, so with a listener
                // registered twice, one entry is kept.
                if (!removed && Checks.areEqual(item, listener)) {
                    removed = true;
                    keep = false;
                }
                if (keep) {
                    remaining.add(item);
                }
            }
            // Assigning a new list leaves any list object read earlier unchanged.
            ListenerRegistry.listeners = remaining;
        }
    }

    @Override
    public void restoreState(String key, Bundle bundle) {
        listener.invoke(key, bundle);
    }
}
