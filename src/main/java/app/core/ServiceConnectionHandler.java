/*
 * One ServiceConnection whose kind selects among three targets. Kind 0 resumes a
 * ServiceContinuation with the service held by a LocalBinder. Kind 1 fills a client of type a from
 * an MqttServiceBinder. Any other kind logs through a ConnectionDelegate and posts a task to its
 * handler. Disconnects follow the same split, and kind 0 does nothing there beyond a parameter
 * check.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import info.mqtt.android.service.a;

public final class ServiceConnectionHandler implements ServiceConnection  {
    public final int kind;
    public final Object target;

    public ServiceConnectionHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind) {
            case 0:
                Checks.checkNotNullParameter(componentName, "name");
                Checks.checkNotNullParameter(iBinder, "service");
                // The cast expects the bound service to return a LocalBinder; any other binder
                // type throws here.
                LocalBinder localBinder = (LocalBinder) iBinder;
                ServiceContinuation serviceContinuation = (ServiceContinuation) target;
                serviceContinuation.resumeWith(localBinder.service);
                return;
            case 1:
                Checks.checkNotNullParameter(componentName, "name");
                Checks.checkNotNullParameter(iBinder, "binder");
                // A binder of any other type is ignored and leaves the client unchanged.
                if (MqttServiceBinder.class.isAssignableFrom(iBinder.getClass())) {
                    a client = (a) target;
                    MqttServiceBinder mqttServiceBinder = ((MqttServiceBinder) iBinder);
                    // s and y are set first, then a.a is called with the target and a.h with the
                    // target and its o_2 field.
                    client.s = mqttServiceBinder.service;
                    client.y = true;
                    a.a((a) target);
                    a boundClient = (a) target;
                    a.h(boundClient, boundClient.o_2);
                }
                return;
            default:
                ConnectionDelegate obj = (ConnectionDelegate) this.target;
                obj.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                // The work is posted rather than run inline, so it executes on the delegate's
                // handler thread.
                ServiceConnectedTask task = new ServiceConnectedTask(this, iBinder);
                obj.getHandler().post(task);
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.kind) {
            case 0:
                Checks.checkNotNullParameter(componentName, "name");
                return;
            case 1:
                Checks.checkNotNullParameter(componentName, "name");
                AppLogger.logger.info("Service disconnected");
                ((a) target).s = null;
                return;
            default:
                ConnectionDelegate connectionDelegate = (ConnectionDelegate) this.target;
                connectionDelegate.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                // Posted to the same handler as connection tasks, so connect and disconnect work
                // runs in the order it was posted.
                ServiceDisconnectedTask task = new ServiceDisconnectedTask(1, this);
                connectionDelegate.getHandler().post(task);
                return;
        }
    }
}
