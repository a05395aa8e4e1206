/*
 * Reacts to a change of network type. It logs the switch, tells the translator connection manager
 * about it, asks the MQTT client to reconnect, and launches a follow-up coroutine in the manager's
 * scope. Both connection states lead to the same steps; only the log line differs.
 */
package com.lorvotix.seltarix.main.roles.translator;

import core.BinaryAction;
import app.core.ConnectionEvent;
import app.core.CoroutineLauncher;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.Unit;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.connection.listener.NetworkType;

public final class NetworkChangeHandler implements BinaryAction {
    public final TranslatorConnectionManager service;
    public final MqttConnectionManager connectionClient;

    public NetworkChangeHandler(TranslatorConnectionManager translatorConnectionManager, MqttConnectionManager mqttConnectionManager) {
        this.service = translatorConnectionManager;
        this.connectionClient = mqttConnectionManager;
    }

    @Override
    public final Object invoke(Object previous, Object next) {
        NetworkType networkType = (NetworkType) previous;
        NetworkType networkType2 = (NetworkType) next;
        Logger logger = LoggerHolder.logger;
        logger.debug("Network switched from " + networkType + " to " + networkType2 + " - reconnecting MQTT");
        TranslatorConnectionManager translatorConnectionManager = this.service;
        // connected is read atomically, but only to choose the log message.
        if (translatorConnectionManager.connected.get()) {
            logger.debug("Network type changed while connected - maintaining connection state");
        } else {
            logger.debug("Network type changed while disconnected - keeping state");
        }
        // The manager sees NETWORK_CHANGED before the reconnect is requested.
        translatorConnectionManager.handleEvent(ConnectionEvent.NETWORK_CHANGED);
        MqttConnectionManager mqttConnectionManager = this.connectionClient;
        // Passes the client's own connectCallback back in, so the reconnect reports to the
        // callback the client already holds.
        MqttConnectionManager.reconnect(mqttConnectionManager, mqttConnectionManager.connectCallback, null, 3);
        CoroutineLauncher.launch(translatorConnectionManager, null, null, new TranslatorConnectionManager$2$1(mqttConnectionManager, translatorConnectionManager, null), 3);
        return Unit.INSTANCE;
    }
}
