/*
 * Reacts to a change of network type for an interpreter session. It logs the old and new types and
 * dispatches RECONNECT to the connection manager. It then reconnects the MQTT client with its own
 * connect callback and launches a coroutine, given that client, in the manager's scope.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service;

import app.core.ConnectionEvent;
import app.core.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.core.LoggerHolder;
import app.core.CoroutineLauncher;
import app.core.Unit;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.connection.listener.NetworkType;

public final class InterpreterNetworkSwitchHandler implements Function2 {
    public final InterpreterConnectionManager connectionManager;
    public final MqttConnectionManager networkClient;

    public InterpreterNetworkSwitchHandler(InterpreterConnectionManager interpreterConnectionManager, MqttConnectionManager mqttConnectionManager) {
        this.connectionManager = interpreterConnectionManager;
        this.networkClient = mqttConnectionManager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The arguments arrive untyped and are cast to NetworkType; a null fails the check below,
        // naming the parameter.
        NetworkType networkType = (NetworkType) obj;
        NetworkType networkType2 = (NetworkType) obj2;
        Intrinsics.checkNotNullParameter(networkType, "previousType");
        Intrinsics.checkNotNullParameter(networkType2, "newType");
        LoggerHolder.INSTANCE.log("Network switched from " + networkType + " to " + networkType2 + " - reconnecting MQTT");
        // The manager is told to reconnect before the client's reconnect call is made.
        connectionManager.dispatchEvent(ConnectionEvent.RECONNECT);
        MqttConnectionManager.reconnectWithDefaults(networkClient, networkClient.connectCallback, null, 3);
        // Launched after the reconnect call, in the manager's scope, with the client as its
        // argument.
        CoroutineLauncher.launch(connectionManager, null, null, new InterpreterConnectionManager$2$1(networkClient, null), 3);
        return Unit.INSTANCE;
    }
}
