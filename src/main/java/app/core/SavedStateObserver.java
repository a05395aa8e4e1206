/*
 * Lifecycle observer that, on start, hands the Bundle stored under key in the host's m map to
 * restoreCallback. On destroy it unregisters itself and drops key from host.n.
 */
package app.core;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.Map;

public final class SavedStateObserver implements StateChangeObserver {
    public final androidx.fragment.app.v host;
    public final ObserverRegistry lifecycle;
    public final String key;
    public final SavedStateRestorer restoreCallback;

    public SavedStateObserver(androidx.fragment.app.v host, String key, SavedStateRestorer restoreCallback, ObserverRegistry lifecycle) {
        this.host = host;
        this.key = key;
        this.restoreCallback = restoreCallback;
        this.lifecycle = lifecycle;
    }

    // app.core.StateChangeObserver
    @Override
    public final void onStateChanged(LifecycleSource source, Lifecycle.Event event) {
        androidx.fragment.app.v host = this.host;
        Map map = host.m;
        Lifecycle.Event startEvent = Lifecycle.Event.ON_START;
        String key = this.key;
        if (event == startEvent) {
            Bundle bundle = (Bundle) map.get(key);
            if (bundle != null) {
                this.restoreCallback.restoreState(key, bundle);
                // The bundle is removed only after restoreState returns, so each saved bundle is
                // delivered once. A later ON_START with no stored bundle does nothing.
                map.remove(key);
            }
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.lifecycle.removeObserver(this);
            host.n.remove(key);
        }
    }
}
