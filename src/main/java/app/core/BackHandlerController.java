/*
 * Stores the back handler, and disable() passes false to its e method; the lifecycle owner
 * argument is not kept.
 */
package app.core;

public final class BackHandlerController {
    public final androidx.activity.compose.a backHandler;

    public BackHandlerController(LifecycleHost lifecycleOwner, androidx.activity.compose.a backHandler) {
        this.backHandler = backHandler;
    }

    public final void disable() {
        this.backHandler.e(false);
    }
}
