/*
 * Supplies one of the activity's view-model components when invoked. The kind fixed at
 * construction chooses among the default factory, the ViewModelStore and the creation extras.
 */
package app.core;

import com.lorvotix.seltarix.app.AppMainActivity;

public final class ActivityViewModelSource implements Action {
    public final int kind;
    public final AppMainActivity activity;

    public ActivityViewModelSource(AppMainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            // Every kind other than 0 or 1, negative values included, lands here and yields the
            // creation extras.
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
