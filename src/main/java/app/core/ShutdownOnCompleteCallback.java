/*
 * Forwards error and state-change callbacks to a delegate, then shuts the executor down in a
 * finally block, so shutdown follows either callback even if the delegate throws; already queued
 * tasks still run, since shutdown only refuses new ones.
 */
package app.core;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownOnCompleteCallback extends CommonUtils {
    public final CommonUtils delegate;
    public final ThreadPoolExecutor executor;

    public ShutdownOnCompleteCallback(CommonUtils commonUtils, ThreadPoolExecutor executor) {
        this.delegate = commonUtils;
        this.executor = executor;
    }

    @Override
    public final void onError(Throwable error) {
        try {
            this.delegate.onError(error);
        } finally {
            this.executor.shutdown();
        }
    }

    @Override
    public final void onStateChanged(ViewModelProvider2 state) {
        try {
            this.delegate.onStateChanged(state);
        } finally {
            this.executor.shutdown();
        }
    }
}
