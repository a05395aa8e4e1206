/*
 * Reacts to a switch between network types for a speaker session. It logs the change, feeds a
 * network-changed event into the session, reconnects the MQTT client with its last configuration,
 * logs the session's connection state, and launches a follow-up task in the session's scope that
 * is given the MQTT client.
 */
package com.lorvotix.seltarix.main.roles.speaker.service;

import app.core.BiAction;
import app.core.ConnectionEvent;
import app.core.CoroutineLauncher;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.Checks;
import app.core.UnitValue;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.connection.listener.NetworkType;
import com.lorvotix.seltarix.main.session.BaseConnectionManager;

public final class NetworkChangeHandler implements BiAction {
    public final SpeakerSession session;
    public final MqttConnectionManager mqttConnection;

    public NetworkChangeHandler(SpeakerSession speakerSession, MqttConnectionManager mqttConnectionManager) {
        this.session = speakerSession;
        this.mqttConnection = mqttConnectionManager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NetworkType networkType = (NetworkType) obj;
        NetworkType networkType2 = (NetworkType) obj2;
        Checks.checkParameter(networkType, "previousType");
        Checks.checkParameter(networkType2, "newType");
        Logger logger = LoggerHolder.logger;
        StringBuilder sb = new StringBuilder();
        sb.append("Network switched from ");
        sb.append(networkType);
        sb.append(" to ");
        sb.append(networkType2);
        sb.append(" - reconnecting MQTT");
        logger.log(sb.toString());
        ConnectionEvent event = ConnectionEvent.NETWORK_CHANGED;
        BaseConnectionManager session = this.session;
        // The session handles the network-changed event before the MQTT reconnect is requested.
        session.handleEvent(event);
        MqttConnectionManager mqttConnection = this.mqttConnection;
        // Passing lastConfig rebuilds the connection with the configuration it last used rather
        // than a new one.
        MqttConnectionManager.reconnect(mqttConnection, mqttConnection.lastConfig, null, 3);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Network type changed - connection state: ");
        sb2.append(session.connectionState.get());
        logger.log(sb2.toString());
        // This task starts only after the reconnect call and the state log, and runs in the
        // session's scope.
        CoroutineLauncher.launch(
                session,
                null,
                null,
                new SpeakerConnectionManager$2$1(mqttConnection, null),
                3);
        return UnitValue.INSTANCE;
    }
}
