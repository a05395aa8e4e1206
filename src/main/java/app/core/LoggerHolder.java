package app.core;

/** The one Logger of the program, under the names its callers use. */
public final class LoggerHolder {
    public static final Logger logger = new Logger();
    public static final Logger instance = logger;
    public static final Logger INSTANCE = logger;

    private LoggerHolder() {
    }

    public static void log(String message) {
        logger.log(message);
    }
}
