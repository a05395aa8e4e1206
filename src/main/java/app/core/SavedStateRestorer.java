package app.core;

import android.os.Bundle;

/**
 * Receives a bundle stored under a key.
 */
public interface SavedStateRestorer {

    /**
     * Restores state from the given {@code Bundle}.
     * @param key key the bundle was stored under
     * @param bundle state to restore
     */
    void restoreState(String key, Bundle bundle);
}
