package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorvotix.seltarix.app.AppMainActivity;
import com.seltarix.seltarix.R;

/** Sets the activity's content, the navigation host, once the activity is created. */
public final class ComponentSetupListener implements LifecycleEventObserver {
    public final AppMainActivity activity;
    public final CardHolder holder;

    public ComponentSetupListener(AppMainActivity activity, CardHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            activity.setContentView(R.layout.activity_main);
        }
    }
}
