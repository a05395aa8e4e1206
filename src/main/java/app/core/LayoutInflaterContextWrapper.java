package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * Wrapper class to allow customizing the LayoutInflater of a Context
 */
public final class LayoutInflaterContextWrapper extends ContextWrapper {
    /**
     * Created on first request and reused for every later request.
     */
    public LayoutInflater inflater;
    public LayoutInflater baseInflater;

    /**
     * @param inflater The LayoutInflater instance to use with a context wrapper
     */
    public LayoutInflaterContextWrapper(
            final LayoutInflater inflater,
            final Fragment fragment)
    {
        super(inflater.getContext());
        // Registers an observer on the fragment's lifecycle
        final IndexedLifecycleObserver observer =
                new IndexedLifecycleObserver(6, this);
        this.baseInflater = inflater;
        fragment.getLifecycle().addObserver(observer);
    }

    /**
     * @param baseContext The context used as a base context for inflation when creating a new one
     */
    public LayoutInflaterContextWrapper(Context baseContext, final Fragment fragment) {
        super(baseContext);
        // Registers an observer on the fragment's lifecycle
        final IndexedLifecycleObserver observer = new IndexedLifecycleObserver(6, this);
        // The inflater is then fetched from the base context on first request.
        baseInflater = null;
        fragment.getLifecycle().addObserver(observer);
    }

    @Override
    public final Object getSystemService(String name) {
        final String layoutInflater = "layout_inflater";
        // Only the inflater service is intercepted. Every other name goes to the base context.
        if (layoutInflater.equals(name)) {
            if (inflater == null) {
                /** Lazy load using the "default" inflater if not already set */
                if (baseInflater == null) {
                    baseInflater = (LayoutInflater) getBaseContext().getSystemService(layoutInflater);
                }
                // The clone inflates with this wrapper as its context.
                inflater = baseInflater.cloneInContext(this);
            }
            return inflater;
        }
        return getBaseContext().getSystemService(name);
    }
}
