/*
 * Session component that builds three delegates around itself and lazily creates a main-looper
 * handler. ensureHandler first calls verifyInitialized, then creates the handler only if none
 * exists. Code reading mainHandler therefore needs ensureHandler to have run first.
 */
package app.core;

import android.os.Looper;

public final class MainHandlerHost extends SessionComponent {

    public boolean enabled = true;
    public final StateObserver stateDelegate;
    public final EngagementTimer eventDelegate;
    public final LifecycleWatcher lifecycleDelegate;
    public MainThreadHandler mainHandler;

    public final void ensureHandler() {
        verifyInitialized();
        if (this.mainHandler == null) {
            // Created once; later calls reuse the same handler bound to the main looper.
            this.mainHandler = new MainThreadHandler(Looper.getMainLooper(), 2);
        }
    }

    @Override
    public final boolean needsSetup() {
        return false;
    }

    public MainHandlerHost(SessionController sessionController) {
        super(sessionController);

        // Each delegate receives this instance while the constructor is still running, so at that
        // point later delegate fields are still null.
        this.stateDelegate = new StateObserver(this);
        this.eventDelegate = new EngagementTimer(this);
        this.lifecycleDelegate = new LifecycleWatcher(this);
    }

}
