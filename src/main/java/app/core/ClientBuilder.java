/*
 * Abstract factory whose one method builds a Client from a context, a looper, a view binding
 * delegate, an untyped extra argument, and connection and failure listeners.
 */
package app.core;

import android.content.Context;
import android.os.Looper;

public abstract class ClientBuilder extends CoroutineLauncher {
    public abstract Client buildClient(Context context, Looper looper, ViewBindingDelegate viewBindingDelegate, Object obj, ConnectionListener connectionCallbacks, ConnectionFailedListener connectionFailedListener);
}
