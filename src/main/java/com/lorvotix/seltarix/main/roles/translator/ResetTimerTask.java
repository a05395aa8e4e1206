package com.lorvotix.seltarix.main.roles.translator;

import app.core.ClosableTaskScope;
import app.core.DefaultDispatcher;
import app.core.DispatcherProvider;
import app.core.Launcher;
import app.core.MainDispatcherProvider;
import app.core.ViewModelScopes;

import java.util.TimerTask;

/**
 * Timer callback for VmTranslator: it runs on the timer's thread and passes the work to the main
 * dispatcher.
 */
public final class ResetTimerTask extends TimerTask {
    public final VmTranslator translator;

    public ResetTimerTask(VmTranslator vmTranslator) {
        this.translator = vmTranslator;
    }

    @Override
    public final void run() {
        VmTranslator vmTranslator = this.translator;
        // Cleared on the timer thread, before the main-thread work is queued.
        vmTranslator.timeoutScheduled = false;
        ClosableTaskScope scope = ViewModelScopes.scopeOf(vmTranslator);
        DefaultDispatcher defaultDispatcher = DispatcherProvider.DEFAULT;
        Launcher.launch(scope, MainDispatcherProvider.MAIN, null, new VmTranslator$runTimer$1$run$1(vmTranslator, null), 2);
    }
}
