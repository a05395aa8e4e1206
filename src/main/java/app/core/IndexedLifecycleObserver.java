package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle observer whose kind picks what it does. Kind 6 (the only one constructed, by
 * LayoutInflaterContextWrapper): when the fragment is destroyed, its wrapper drops both inflaters,
 * so a retained wrapper holds no inflater of a dead fragment.
 */
public final class IndexedLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    public IndexedLifecycleObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (kind == 6 && event == Lifecycle.Event.ON_DESTROY) {
            LayoutInflaterContextWrapper wrapper = (LayoutInflaterContextWrapper) target;
            wrapper.baseInflater = null;
            wrapper.inflater = null;
        }
    }
}
