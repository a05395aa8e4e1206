/*
 * Runnable that runs the subclass's doWork and hands any Exception to an optional error handler.
 * With no handler the exception is dropped, while Errors still propagate out of run.
 */
package app.core;

public abstract class SafeTask implements Runnable {

    public final ErrorHandler errorHandler;

    public SafeTask() {
        this.errorHandler = null;
    }

    public SafeTask(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public abstract void doWork();

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Exception e) {
            ErrorHandler handler = this.errorHandler;
            if (handler != null) {
                handler.onError(e);
            }
        }
    }
}
