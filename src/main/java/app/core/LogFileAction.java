/*
 * Consumer that applies one of two LogReporter calls to each File it receives, chosen by action: 0
 * calls c, and any other value calls h.
 */
package app.core;

import com.newrelic.agent.android.logging.LogReporter;

import java.io.File;
import java.util.function.Consumer;

public final class LogFileAction implements Consumer {
    public final int action;

    public LogFileAction(int action) {
        this.action = action;
    }

    @Override
    public final void accept(Object obj) {
        int it = this.action;
        File file = (File) obj;
        switch (it) {
            case 0:
                LogReporter.c(file);
                return;
            default:
                LogReporter.h(file);
                return;
        }
    }
}
