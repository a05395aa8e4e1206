/*
 * Adapts the imported log reporter's static e method to ToIntFunction. Each input is cast to File,
 * and a non-File throws ClassCastException.
 */
package app.core;

import com.newrelic.agent.android.logging.LogReporter;

import java.io.File;
import java.util.function.ToIntFunction;

public final class FileToIntFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return LogReporter.e((File) obj);
    }
}
