/*
 * Handles a network-type change given as the previous and new NetworkType. It logs the switch and
 * the manager's connected state, reports NETWORK_SWITCHED to the manager, restarts the MQTT
 * client's connect with its stored callback, and launches a coroutine in the manager's scope that
 * holds both the client and the manager.
 */
package com.lorvotix.seltarix.main.roles.rmtc.service;

import app.core.BinaryFunction;
import app.core.ConnectionEvent;
import app.core.CoroutineLauncher;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.UnitValue;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.connection.listener.NetworkType;

public final class NetworkTypeChangeHandler implements BinaryFunction {
    public final RmtcConnectionManager manager;
    public final MqttConnectionManager webSocketClient;

    public NetworkTypeChangeHandler(RmtcConnectionManager manager, MqttConnectionManager webSocketClient) {
        this.manager = manager;
        this.webSocketClient = webSocketClient;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // Any argument that is not a NetworkType fails these casts, while null passes and is
        // printed as "null" in the log.
        NetworkType previousType = (NetworkType) arg1;
        NetworkType newType = (NetworkType) arg2;
        
        Logger logger = LoggerHolder.logger;
        String changeMessage = "Network switched from " + previousType + " to " + newType + " - reconnecting MQTT";
        logger.log(changeMessage);
        
        RmtcConnectionManager manager = this.manager;
        
        // Only logs the state; the reconnection below runs in both cases
        boolean isConnected = manager.connected.get();
        if (!isConnected) {
            logger.log("Network type changed while disconnected - keeping state");
        } else {
            logger.log("Network type changed while connected - maintaining connection state");
        }
        
        manager.reportEvent(ConnectionEvent.NETWORK_SWITCHED);
        
        // Also reconnect the underlying MQTT connection
        MqttConnectionManager webSocketClient = this.webSocketClient;
        // The client's own connectCallback is reused, so the connect reports through the same
        // callback as the client's other connects.
        MqttConnectionManager.connect$default(webSocketClient, webSocketClient.connectCallback, null, 3);
        // Launched after the connect call returns, with the manager as the coroutine scope owner.
        CoroutineLauncher.launch(manager, null, null, new RmtcConnectionManager$2$1(webSocketClient, manager, null), 3);
        
        return UnitValue.INSTANCE;
    }
}
