package com.lorvotix.seltarix.main.roles.rmtc.interaction;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Runs on the Timer's own thread; the real work (the view model's stop) is posted to the main
 * thread.
 */
public final class RunTimerTask extends TimerTask {

    public final RmtcViewModel manager;

    public RunTimerTask(RmtcViewModel manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        RmtcViewModel manager = this.manager;
        // Cleared on the timer thread before the work is launched.
        manager.setTimeoutEnabled(false);
        new Handler(Looper.getMainLooper()).post(manager::stop);
    }
}
