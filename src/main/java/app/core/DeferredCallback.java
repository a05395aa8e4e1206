/*
 * Forwards each result to whichever launcher the shared atomic reference holds at call time. While
 * the reference is still empty, every call fails with IllegalStateException rather than being
 * queued.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredCallback extends ResultLauncher {
    public final AtomicReference registeredCallbackRef;

    public DeferredCallback(AtomicReference atomicReference) {
        this.registeredCallbackRef = atomicReference;
    }

    @Override
    public final void deliverResult(Object input) {
        ResultLauncher launcher = (ResultLauncher) this.registeredCallbackRef.get();
        if (launcher != null) {
            launcher.deliverResult(input);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Operation cannot be started before fragment is in created state");
        throw new IllegalStateException(sb.toString());
    }
}
