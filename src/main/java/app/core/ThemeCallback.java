package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;

/** Unregisters an activity's theme listener when the activity is destroyed, so ThemeManager keeps no dead activity. */
public final class ThemeCallback implements LifecycleEventObserver {
    public final Function1 listener;
    public final LifecycleOwner owner;

    public ThemeCallback(Function1 listener, LifecycleOwner owner) {
        this.listener = listener;
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            ThemeManager.removeListener(listener);
            owner.getLifecycle().removeObserver(this);
        }
    }
}
