package com.lorvotix.seltarix.main.roles.rmtc.interaction;

import app.core.CoroutineLauncher;
import app.core.DispatcherContext;
import app.core.DispatcherProvider;
import app.core.LaunchScope;
import app.core.MainDispatcherHolder;
import app.core.ViewModelScopes;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread; the real work is launched onto the main dispatcher in the
 * manager's view-model scope.
 */
public final class RunTimerTask extends TimerTask {

    public final VmRMTC manager;

    public RunTimerTask(VmRMTC manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        VmRMTC manager = this.manager;
        // Cleared on the timer thread before the work is launched.
        manager.timeoutScheduled = false;
        LaunchScope scope = ViewModelScopes.getOrCreateScope(manager);
        // Touches the dispatcher provider before the main dispatcher is read
        DispatcherContext defaultDispatcher = DispatcherProvider.defaultDispatcher;
        CoroutineLauncher.launch(scope, MainDispatcherHolder.mainDispatcher, null, new VmRMTC$runTimer$1$run$1(manager, null), 2);
    }
}
