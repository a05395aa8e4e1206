/*
 * Base for the speaker fragment. It lazily creates a component provider and wraps the fragment's
 * context and layout inflater in LayoutInflaterContextWrapper instances. It also wraps the default
 * view model factory. Both onAttach overloads build the context wrapper and run a one-time
 * entry-point lookup guarded by the injected flag. Once attached, getContext returns the wrapper
 * rather than the raw host context.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker;

public abstract class SpeakerFragmentBase extends BaseSessionFragment implements ComponentHolder {
    public SpeakerFragmentBase() {
        super(R.layout.fragment_speaker);
    }

    /**
     * volatile so that the double-checked creation in getComponent publishes a fully built
     * provider to other threads.
     */
    public volatile HiltComponentProvider componentManager;
    public final Object componentLock = new Object();

    public LayoutInflaterContextWrapper componentContext;
    /**
     * Records whether the host context passed ContextChecks.isHiltContext. When true, getContext
     * keeps returning the wrapper even after the raw context is gone.
     */
    public boolean contextInjected = false;
    /**
     * Makes the entry-point lookup run once, even when both onAttach overloads fire.
     */
    public boolean injected = false;

    @Override
    public final Object getComponent() {
        // Double-checked locking. The unlocked check skips synchronization after creation, and the
        // locked recheck stops two threads from creating separate providers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new HiltComponentProvider(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        initComponentContext();

        if (!injected) {
            injected = true;
            // Only checks the component and fragment types; nothing is injected.
            SpeakerEntryPoint entryPoint = (SpeakerEntryPoint) getComponent();
            FragmentSpeaker speaker = (FragmentSpeaker) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Rejects a second attach to a different activity. A null wrapper means this is the first
        // attach.
        JsonDefaults.checkState(componentContext == null || HiltComponentProvider
                        .unwrapActivityContext(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        initComponentContext();

        if (!injected) {
            injected = true;
            SpeakerEntryPoint entryPoint = (SpeakerEntryPoint) getComponent();
            FragmentSpeaker speaker = (FragmentSpeaker) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final Context getContext() {
        // Before attach, and with no Hilt context recorded, this reports no context, as
        // Fragment.getContext does.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }

        initComponentContext();

        return componentContext;
    }

    public final void initComponentContext() {
        if (componentContext == null) {
            // Created once and then kept, so later calls and re-attaches reuse the first wrapper
            // and its context.
            componentContext = new LayoutInflaterContextWrapper(super.getContext(), this);

            contextInjected = ContextChecks.isHiltContext(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call builds a new wrapper around the inflater and clones the inflater into it.
        return inflater.cloneInContext(
                new LayoutInflaterContextWrapper(inflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return TextViewStyler.wrapViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public boolean shouldWeShowConfirmationFragment() {
        // Whether the confirmation fragment shows follows getShowConfirmation.
        return getShowConfirmation();
    }
}
