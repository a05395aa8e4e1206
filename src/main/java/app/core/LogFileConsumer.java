/*
 * Forwards each accepted value, cast to File, together with the stored reporter to one static
 * LogReporter method picked by kind: 0 calls g, 1 calls l, and any other value calls b. A value
 * that is not a File throws ClassCastException before any call.
 */
package app.core;

import com.newrelic.agent.android.logging.LogReporter;

import java.io.File;
import java.util.function.Consumer;

public final class LogFileConsumer implements Consumer {
    public final int kind;
    public final LogReporter reporter;

    public LogFileConsumer(LogReporter reporter, int kind) {
        this.kind = kind;
        this.reporter = reporter;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                File f = (File) value;
                LogReporter.g(reporter, f);
                break;
            }
            case 1: {
                File f = (File) value;
                LogReporter.l(reporter, f);
                break;
            }
            default:
                File f = (File) value;
                LogReporter.b(reporter, f);
        }
    }
}
