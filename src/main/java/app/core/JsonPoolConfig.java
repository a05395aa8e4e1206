package app.core;

import kotlin.Result;

public abstract class JsonPoolConfig {
    /**
     * Set once at class load; any parsed integer is used as is, including zero or negative values.
     */
    public static final int jsonPoolSize;

    // The pool size may be overridden by a system property; a failed parse falls back to the default
    static {
        Object parsed;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            if (property != null) {
                // A non-numeric value parses to null and so falls back to the default.
                parsed = StringParsing.toIntOrNull(property);
            } else {
                parsed = null;
            }
        } catch (Throwable throwable) {
            parsed = kotlin.b.a(throwable);
        }
        // A failure is treated like a missing property, leading to the default.
        Integer size = (Integer) (!(parsed instanceof Result.Failure) ? parsed : null);
        jsonPoolSize = size != null ? size.intValue() : 2097152;
    }
}
