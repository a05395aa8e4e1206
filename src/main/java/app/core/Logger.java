package app.core;

import timber.log.Timber;

/**
 * The program's log, handed on to Timber: debug, info, warning and error lines, with or without the
 * throwable that caused them.
 */
public final class Logger {
    public final void log(String message) {
        Timber.d(message);
    }

    public final void debug(String message) {
        Timber.d(message);
    }

    public final void d(String message) {
        Timber.d(message);
    }

    public final void info(String message) {
        Timber.i(message);
    }

    public final void w(String message) {
        Timber.w(message);
    }

    public final void warn(String message) {
        Timber.w(message);
    }

    public final void warn(Throwable throwable, String message) {
        Timber.w(throwable, message);
    }

    public final void e(String message) {
        Timber.e(message);
    }

    public final void logError(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }
}
