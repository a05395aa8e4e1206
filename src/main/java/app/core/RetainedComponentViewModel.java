package app.core;

import androidx.lifecycle.ViewModel;

/** Keeps the activity-retained component and its extras holder for as long as the activity's view-model store. */
public final class RetainedComponentViewModel extends ViewModel {
    public final RetainedComponent component;
    public final ViewModelHolder holder;

    public RetainedComponentViewModel(RetainedComponent component, ViewModelHolder holder) {
        this.component = component;
        this.holder = holder;
    }
}
