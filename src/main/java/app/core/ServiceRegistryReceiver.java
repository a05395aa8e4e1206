/*
 * On the first broadcast it gets, it calls initialize on every ServiceRegistry in
 * ServiceRegistry.INSTANCES while holding ServiceRegistry.LOCK, then unregisters itself. Later
 * broadcasts reach it only if it is registered again.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceRegistryReceiver extends BroadcastReceiver {
    public final Context context;
    public static final AtomicReference pendingReceiver = new AtomicReference();

    public ServiceRegistryReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The lock is held across the whole loop, not taken once per registry.
        synchronized (ServiceRegistry.LOCK) {
            for (ServiceRegistry registry : ServiceRegistry.INSTANCES.values()) {
                registry.initialize();
            }
        }
        // It unregisters through the context given at construction, not the one passed to
        // onReceive.
        context = this.context;
        context.unregisterReceiver(this);
    }
}
