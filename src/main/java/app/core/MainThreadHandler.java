/*
 * Handler subclass bound to a given looper, with an optional message callback passed to the
 * platform Handler.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {

    /**
     * The handler is bound to the passed looper for every kind value; no branch changes which
     * looper it uses.
     */
    public MainThreadHandler(Looper looper, final int kind) {
        super(looper);
        switch (kind) {
            case 2:
                Looper.getMainLooper();
                break;
            case 4:
                Looper.getMainLooper();
                break;
            default:
                Looper.getMainLooper();
                break;
        }
    }

    public MainThreadHandler(Looper looper) {
        super(looper);
    }

    public MainThreadHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
