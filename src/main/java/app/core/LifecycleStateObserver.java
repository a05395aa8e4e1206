/*
 * Bridges lifecycle events to an observable target. ON_START activates it and ON_STOP deactivates
 * it. ON_DESTROY clears the target and removes this observer from the registry, so no event after
 * destroy reaches it.
 */
package app.core;

import androidx.lifecycle.Lifecycle$Event;

public final class LifecycleStateObserver implements LifecycleEventListener, AutoCloseable {

    public final ObservableTarget target;

    public final ObserverRegistry registry;

    /**
     * The lifecycle argument is not kept; only the target and the registry are stored.
     */
    public LifecycleStateObserver(ObservableTarget target, ObserverOwner lifecycle, ObserverRegistry registry) {
        this.target = target;
        this.registry = registry;
    }

    @Override
    public final void close() {
        // Lets a caller detach before destroy. After ON_DESTROY the observer has already removed
        // itself.
        registry.remove(this);
    }

    @Override
    public final void onStateChanged(LifecycleHost owner, Lifecycle$Event event) {
        if (event == Lifecycle$Event.ON_START) {
            target.setActive(true);
        } else if (event == Lifecycle$Event.ON_STOP) {
            target.setActive(false);
        }
        if (event == Lifecycle$Event.ON_DESTROY) {
            target.clear();
            registry.remove(this);
        }
    }
}
