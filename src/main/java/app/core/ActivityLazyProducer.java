/*
 * Lets a lazy view-model lookup read one part of the activity only when it is invoked, with the
 * part chosen by kind on each call.
 */
package app.core;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/** Supplies the activity's view-model parts on demand: 0 its factory, 1 its store, 2 its creation extras. */
public final class ActivityLazyProducer implements Function0 {
    public final ComponentActivity activity;
    public final int kind;

    public ActivityLazyProducer(ComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            default:
                // Every kind other than 0 and 1, negatives included, lands here, so an unexpected
                // kind returns the creation extras instead of failing.
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
