package com.lorvotix.seltarix.app;

import android.app.Application;
import io.branch.referral.Branch;

import app.core.ApplicationOwner;
import app.core.ComponentOwner;
import app.core.HiltComponentProvider;

/**
 * The application: owns the singleton component (AppComponent), built on first use by its
 * HiltComponentProvider, from which activities, services and view models get their dependencies.
 */
public final class SeltarixApp extends Application implements ComponentOwner {
    public final HiltComponentProvider componentManager = new HiltComponentProvider(new ApplicationOwner(this));

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Deep links (DeepLinks.kt) open Branch sessions, which need the instance made here.
        Branch.getAutoInstance(this);
    }
}
