/*
 * An uncaught-exception handler that passes each throwable, tagged with the thread name it was
 * built with, to the error log of its worker's host. That host must be a ServiceHost.
 */
package app.core;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final BackgroundWorker owner;
    public final String threadName;

    public CrashHandler(BackgroundWorker owner, String threadName) {
        this.owner = owner;
        this.threadName = threadName;
    }

    @Override
    public final synchronized void uncaughtException(Thread t, Throwable e) {
        BackgroundWorker worker = this.owner;
        EventLogger logger = ((ServiceHost) worker.host).logger;
        ServiceHost.ensureInitialized(logger);
        logger.errors.log(e, this.threadName);
    }
}
