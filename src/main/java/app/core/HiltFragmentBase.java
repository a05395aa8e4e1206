/*
 * Base fragment for the token-entry layout that supplies a wrapped context, a lazily created
 * component provider and a Hilt-aware view-model factory. The context wrapper is built once, on
 * the first attach or getContext call, and getContext returns it instead of the host context.
 * Layout inflaters are cloned around a fresh wrapper. Component creation uses double-checked
 * locking on a volatile field. The injected flag limits the attach-time component lookup to one
 * run across both onAttach overloads.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken;

/**
 * Abstract base class for Fragments that use Hilt
 */
public abstract class HiltFragmentBase extends DialogHost implements ComponentOwner {

    public LayoutInflaterContextWrapper componentManager;

    public boolean hasLoadedContext = false;

    public volatile HiltComponentProvider generatedComponent;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public HiltFragmentBase() {
        // Every subclass inflates the token-entry layout passed to the parent here.
        super(R.layout.fragment_enter_token);
    }

    @Override
    public final Object generatedComponent() {
        // The first check skips the lock on the common path; the second, inside the lock, stops
        // two threads from each creating a provider. Because the field is volatile, a provider
        // published by one thread is seen fully built by others.
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = new HiltComponentProvider(this);
                }
            }
        }
        return generatedComponent.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // With no host context, null is returned unless the flag recorded when the wrapper was
        // created is true; in that case the existing wrapper is returned.
        if (super.getContext() == null && !hasLoadedContext) {
            return null;
        }
        initContextIfNeeded();
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the parent's default factory to a shared helper, which builds the factory this
        // fragment's view models use.
        return SharedHelpers.createViewModelFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContextIfNeeded() {
        // Runs only while no wrapper exists, so the wrapper and the context-fix flag are set once,
        // from the host context current at that moment.
        if (componentManager == null) {
            Context context = super.getContext();
            componentManager = new LayoutInflaterContextWrapper(context, this);
            hasLoadedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        initContextIfNeeded();

        // The flag keeps the component lookup from repeating when both attach overloads run or the
        // fragment attaches again.
        if (!injected) {
            injected = true;
            TokenFragmentInjector implFactory = (TokenFragmentInjector) this.generatedComponent();
            FragmentEnterToken implEnterTokenNew = (FragmentEnterToken) this;
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        LayoutInflaterContextWrapper context = this.componentManager;
        // Attaching to a different activity than the one the existing wrapper unwraps to fails
        // this check with an IllegalStateException.
        Preconditions.checkState(context == null || HiltComponentProvider.unwrapActivityContext(context) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextIfNeeded();

        if (!injected) {
            injected = true;
            TokenFragmentInjector implFactory = (TokenFragmentInjector) this.generatedComponent();
            FragmentEnterToken implEnterTokenNew = (FragmentEnterToken) this;
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call clones the parent's inflater around a new wrapper tied to this fragment, so
        // inflated views get that wrapper as their context.
        return inflater.cloneInContext(new LayoutInflaterContextWrapper(inflater, this));
    }
}
