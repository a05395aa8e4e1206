package app.core;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lorvotix.seltarix.app.AppMainActivity;

/**
 * Builds an activity's components once, on first use. Kind 0 manages the activity component (the
 * view-model map provider) and holds the kind 1 manager as target; kind 1 manages the
 * activity-retained component, kept in the activity's RetainedComponentViewModel.
 */
public final class ComponentManager implements ComponentOwner {
    public final ComponentActivity source;
    public final Object target;
    public final int kind;
    public final Object lock = new Object();
    public volatile Object component;

    public ComponentManager(ComponentActivity activity, int kind) {
        this.kind = kind;
        this.source = activity;
        this.target = kind == 0 ? new ComponentManager(activity, 1) : activity;
    }

    public static ViewModelProvider createViewModelProvider(ComponentActivity context, AppMainActivity owner) {
        return new ViewModelProvider(owner, new SwitchingViewModelFactory(0, owner));
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    if (kind == 0) {
                        RetainedComponent retained = (RetainedComponent) ((ComponentManager) target).generatedComponent();
                        component = new ViewModelMapProvider(retained.appComponent, retained);
                    } else {
                        component = createViewModelProvider(source, (AppMainActivity) target)
                                .get(RetainedComponentViewModel.class).component;
                    }
                }
            }
        }
        return component;
    }
}
