/*
 * Exposes network state as two observable flows by building a NetworkCallbackDelegate with
 * ConnectivityType.ALL and two callbacks that overwrite each flow's current value through the
 * private handlers. Collectors read connectivityStatus and networkType, and each new report
 * replaces the previous value rather than queuing behind it.
 */
package com.lorvotix.connection.listener;

import app.core.Checks;

import android.content.Context;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ConnectionListener {
    public enum ConnectivityType {
        ALL, WIFI, CELLULAR
    }

    public final MutableStateFlow<ConnectivityStatus> connectivityStatus;
    public final MutableStateFlow<NetworkType> networkType;
    public final NetworkCallbackDelegate monitor;

    /**
     * Both flows start at placeholder values, UNKNOWN and NONE, until the monitor reports through
     * the two handler methods below.
     */
    public ConnectionListener(Context context) {
        Checks.checkNotNullParameter(context, "context");
        this.monitor = new NetworkCallbackDelegate(context, ConnectivityType.ALL,
                status -> {
                    onConnectivityStatusChanged(status);
                    return Unit.INSTANCE;
                },
                type -> {
                    onNetworkTypeChanged(type);
                    return Unit.INSTANCE;
                });
        this.connectivityStatus = StateFlowKt.MutableStateFlow(ConnectivityStatus.UNKNOWN);
        this.networkType = StateFlowKt.MutableStateFlow(NetworkType.NONE);
    }

    private void onConnectivityStatusChanged(ConnectivityStatus status) {
        connectivityStatus.setValue(status);
    }

    private void onNetworkTypeChanged(NetworkType type) {
        networkType.setValue(type);
    }
}
