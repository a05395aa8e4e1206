package com.lorvotix.seltarix.main.roles.translator;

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
        // The rest runs on the main dispatcher in the view model's scope.
        vmTranslator.onTimeout();
    }
}
