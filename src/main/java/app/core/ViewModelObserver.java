/*
 * Lifecycle callback that, when notified, observes the target fragment's view-lifecycle-owner live
 * data with an event observer wrapping a ThemeApplier. Type 0 casts the payload to a binding
 * delegate and builds the applier with 8. Any other type casts the target to a child screen
 * fragment, casts the payload to a clearing delegate and uses 10. The owner argument is only
 * null-checked; the fragment itself is the lifecycle owner passed to observe.
 */
package app.core;

public final class ViewModelObserver implements LifecycleCallbacks {
    public final int observerType;
    public final ScreenFragment target;
    public final ViewDelegate payload;

    public ViewModelObserver(ScreenFragment target, ViewDelegate payload, int observerType) {
        this.observerType = observerType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onChanged(LifecycleHost owner) {
        switch (this.observerType) {
        case 0: {
            Checks.checkParameterNotNull(owner, "owner");
            androidx.fragment.app.n fragment = this.target;
            fragment.getViewLifecycleOwnerLiveData().observe(fragment, new EventObserver(0, new ThemeApplier(8, (BindingDelegate) this.payload)));
            return;
        }
        default: {
            Checks.checkParameterNotNull(owner, "owner");
            androidx.fragment.app.n fragment = (ChildScreenFragment) this.target;
            fragment.getViewLifecycleOwnerLiveData().observe(fragment, new EventObserver(0, new ThemeApplier(10, (ClearingDelegate) this.payload)));
            return;
        }
        }
    }
}
