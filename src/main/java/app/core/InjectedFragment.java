/*
 * Base fragment that supplies a lazily created Hilt component and wraps its context and layout
 * inflater so lookups resolve through this fragment. Attaching sets up the context wrapper first,
 * then runs the one-time step guarded by injectionDone. getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory hand out wrapped versions tied to this fragment.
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
import com.lorvotix.seltarix.authorization.ui.FragmentActiveDirectory;

public abstract class InjectedFragment extends BaseProgressFragment implements ComponentOwner {
    public LayoutInflaterContextWrapper componentManager;
    /**
     * Created at most once under componentManagerLock. It is volatile so the unlocked first check
     * in generatedComponent sees a fully published holder.
     */
    public volatile HiltComponentProvider componentManagerHolder;
    public boolean injected = false;
    public final Object componentManagerLock = new Object();
    public boolean injectionDone = false;

    @Override
    public final void onAttach(Context context) {
        // super.onAttach must run first so that super.getContext() returns the host context that
        // initializeComponentContext wraps.
        super.onAttach(context);
        initializeComponentContext();
        if (!injectionDone) {
            injectionDone = true;
            FragmentComponent component = (FragmentComponent) generatedComponent();
            FragmentActiveDirectory directory = (FragmentActiveDirectory) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        LayoutInflaterContextWrapper layoutInflaterContextWrapper = this.componentManager;
        // Rejects a later attach to a different activity. The wrapper made on the first attach is
        // kept, so it must still unwrap to this activity.
        Preconditions.checkState(layoutInflaterContextWrapper == null || HiltComponentProvider.unwrapActivityContext(layoutInflaterContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!injectionDone) {
            injectionDone = true;
            FragmentComponent component = (FragmentComponent) generatedComponent();
            FragmentActiveDirectory directory = (FragmentActiveDirectory) this;
            component.getClass();
        }
    }

    public InjectedFragment() {
        super(R.layout.fragment_active_directory);
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManagerHolder == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerHolder == null) {
                    this.componentManagerHolder = new HiltComponentProvider(this);
                }
            }
        }
        return this.componentManagerHolder.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach the base context is null. Unless injected is set, callers get null rather
        // than a wrapper around a null context.
        if (super.getContext() == null && !this.injected) {
            return null;
        }
        initializeComponentContext();
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return SharedHelpers.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        // Only the first call creates the wrapper and reads the getContext fix flag. Later calls
        // keep both, even across another attach.
        if (this.componentManager == null) {
            this.componentManager = new LayoutInflaterContextWrapper(super.getContext(), this);
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a wrapper context, so views inflated by this fragment see
        // the fragment-bound context.
        return onGetLayoutInflater.cloneInContext(new LayoutInflaterContextWrapper(onGetLayoutInflater, this));
    }
}
