package app.core;

/** Info and error lines of the program's log (see {@link Logger}). */
public final class AppLoggerProvider {
    private AppLoggerProvider() {
    }

    public static void info(String message) {
        LoggerHolder.logger.info(message);
    }

    public static void error(String message) {
        LoggerHolder.logger.e(message);
    }
}
