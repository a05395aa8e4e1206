package app.core;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.lorvotix.seltarix.app.AppMainActivity;

/** Injects the activity once its context is available: builds its component on the first time only. */
public final class ContextListener implements OnContextAvailableListener {
    public final AppMainActivity activity;
    public final int kind;

    public ContextListener(AppMainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (!activity.injected) {
            activity.injected = true;
            activity.generatedComponent();
        }
    }
}
