/*
 * Base for a Hilt-injected fragment that inflates the translator layout. It lazily creates one xd
 * component manager, wraps the host context in a ge4, and routes both getContext and layout
 * inflation through that wrapper. Injection is attempted once, from whichever onAttach overload
 * runs first, and the view-model factory is wrapped through is2.v.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import Axo5dsjZks.af0;
import Axo5dsjZks.bi1;
import Axo5dsjZks.ge4;
import Axo5dsjZks.hw1;
import Axo5dsjZks.is2;
import Axo5dsjZks.xd;
import Axo5dsjZks.ze4;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.main.roles.translator.FragmentTranslator;

public abstract class HiltFragment extends BaseSessionFragment implements bi1 {
    /**
     * Created lazily by initContextWrapper and then reused, so getContext keeps returning the same
     * wrapper.
     */
    public ge4 contextWrapper;
    /**
     * Set from hw1.L on the host context. When true, getContext still builds and returns the
     * wrapper after the host context becomes null.
     */
    public boolean disableGetContext;
    /**
     * Volatile so that the unlocked null check in d() sees a fully published manager.
     */
    public volatile xd componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public HiltFragment() {
        super(R.layout.fragment_translator);
        disableGetContext = false;
        componentManagerLock = new Object();
        injected = false;
    }

    /**
     * Uses double-checked locking, so concurrent first calls create exactly one xd, and every call
     * delegates to that manager's d().
     */
    @Override
    public final Object d() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new xd(this);
                }
            }
        }

        return this.componentManager.d();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initContextWrapper();
        // The flag is shared by both onAttach overloads, so a second attach, or both overloads
        // firing, does not repeat the component lookup.
        if (!this.injected) {
            this.injected = true;
            FragmentTranslatorComponent component = (FragmentTranslatorComponent) this.d();
            FragmentTranslator translator = (FragmentTranslator) this;
            component.getClass();
        }

    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // When a wrapper already exists, its base context must be this same activity. Re-attaching
        // to a different activity trips the check with the message.
        af0.g(this.contextWrapper == null || xd.c(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            FragmentTranslatorComponent component = (FragmentTranslatorComponent) this.d();
            FragmentTranslator translator = (FragmentTranslator) this;
            component.getClass();
        }

    }

    @Override
    public final Context getContext() {
        // Without a host context, only continue when the get-context fix is disabled
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        }
        // This runs even when the host context is null, so in that case the wrapper is built
        // around a null base.
        this.initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ze4 getDefaultViewModelProviderFactory() {
        return is2.v(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Builds the wrapper only on the first call, reading super.getContext(). That is why onAttach
     * calls it after super.onAttach.
     */
    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new ge4(super.getContext(), this);
            this.disableGetContext = hw1.L(super.getContext());
        }

    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflaterOrNull = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a ge4 wrapping the inflater itself, so views inflated in
        // this fragment get that wrapper as their context.
        return layoutInflaterOrNull.cloneInContext(new ge4(layoutInflaterOrNull, this));
    }

    @Override
    public boolean shouldWeShowConfirmationFragment() {
        return this.getShowConfirmation();
    }
}
