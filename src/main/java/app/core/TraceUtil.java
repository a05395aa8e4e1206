package app.core;

import android.os.Trace;

/**
 * Provides methods for interacting with {@link Trace}.
 */
public abstract class TraceUtil {

    /**
     * Returns whether trace is enabled.
     */
    public static boolean isTracingEnabled() {
        // Trace.isEnabled needs API level 29 or higher, and its result can change between calls.
        return Trace.isEnabled();
    }

}
