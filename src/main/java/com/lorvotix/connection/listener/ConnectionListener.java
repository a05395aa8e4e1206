package com.lorvotix.connection.listener;

import Axo5dsjZks.do3;
import Axo5dsjZks.mt1;

import android.content.Context;

import kotlinx.coroutines.flow.h;

public final class ConnectionListener {
    public final h connectivityStatus;
    public final h networkType;
    public final NetworkCallbackDelegate monitor;

    /**
     * Both flows start at placeholder values, UNKNOWN and NONE, until the monitor reports. The
     * name and JVM signature strings describe the handler methods the monitor calls back, so keep
     * them in step with those methods.
     */
    public ConnectionListener(Context context) {
        ConnectionListener$ConnectivityType connectivityType = ConnectionListener$ConnectivityType.ALL;
        mt1.v(context, "context");
        this.monitor = new NetworkCallbackDelegate(context,
                new ConnectionListener$delegate$1(1, this, ConnectionListener.class, "onConnectivityStatusChanged",
                "onConnectivityStatusChanged(Lcom/lorvotix/connection/listener/ConnectivityStatus;)V", 0),
                new ConnectionListener$delegate$2(1, this, ConnectionListener.class, "onNetworkTypeChanged",
                "onNetworkTypeChanged(Lcom/lorvotix/connection/listener/NetworkType;)V", 0));
        this.connectivityStatus = do3.a(ConnectivityStatus.UNKNOWN);
        this.networkType = do3.a(NetworkType.NONE);
    }
}
