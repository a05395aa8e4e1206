/*
 * A two-argument callback for network type changes that reconnects MQTT for an audience session.
 * caseIndex 0 serves AudienceConnectionManager and any other value serves
 * AudienceVideoConnectionManager. Both branches log the switch, emit ConnectionEvent.RECONNECT on
 * the session, reconnect the MQTT manager with the stored user id, and launch a follow-up
 * coroutine for the session. invoke always returns Unit.
 */
package com.lorvotix.seltarix.main.roles.audience.service;

import app.core.AudioSession;
import app.core.ConnectionEvent;
import app.core.CoroutineLauncher;
import app.core.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.core.LoggerHolder;
import app.core.LocalStorage;
import app.core.PreferenceStore;
import app.core.Unit;

import com.lorvotix.connection.listener.NetworkType;
import com.lorvotix.seltarix.main.session.SessionConnectionManager;

public final class NetworkChangeListener implements Function2 {
    public final int caseIndex;
    public final AudioSession session;
    public final com.com.lorvotix.seltarix.networking.MqttConnectionManager networking;
    public final LocalStorage storage;

    /**
     * storage must be a PreferenceStore, because invoke casts it to read the user id.
     */
    public NetworkChangeListener(AudioSession sessionConnectionManager, com.com.lorvotix.seltarix.networking.MqttConnectionManager mqttConnectionManager, LocalStorage storage, int i) {
        this.caseIndex = i;
        this.session = sessionConnectionManager;
        this.networking = mqttConnectionManager;
        this.storage = storage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.caseIndex;
        switch (i) {
            case 0: {
                SessionConnectionManager sessionConnectionManager = (AudienceConnectionManager) this.session;
                // The first argument is the previous network type and the second is the new one. A
                // null in either throws before anything is emitted.
                NetworkType previousType = (NetworkType) obj;
                NetworkType newType = (NetworkType) obj2;
                Intrinsics.checkNotNullParameter(previousType, "previousType");
                Intrinsics.checkNotNullParameter(newType, "newType");
                LoggerHolder.logger.debug("Network switched from " + previousType + " to " + newType + " - reconnecting MQTT");
                // RECONNECT is emitted before the reconnect call, so observers see the state
                // change first.
                sessionConnectionManager.emit(ConnectionEvent.RECONNECT);
                com.com.lorvotix.seltarix.networking.MqttConnectionManager mqttConnectionManager = this.networking;
                // The user id is read at each network change, not at construction.
                com.com.lorvotix.seltarix.networking.MqttConnectionManager.reconnectWith(mqttConnectionManager, mqttConnectionManager.connectCallback, ((PreferenceStore) this.storage).getUserId(), 3);
                // The launched coroutine gets only the MQTT manager, and each session type has its
                // own coroutine class.
                CoroutineLauncher.launch(sessionConnectionManager, null, null, new AudienceConnectionManager$2$1(mqttConnectionManager, null), 3);
                break;
            }
            default: {
                // Every non-zero caseIndex lands here. The session must be an
                // AudienceVideoConnectionManager or the cast fails.
                SessionConnectionManager sessionConnectionManager = (AudienceVideoConnectionManager) this.session;
                NetworkType previousType = (NetworkType) obj;
                NetworkType newType = (NetworkType) obj2;
                Intrinsics.checkNotNullParameter(previousType, "previousType");
                Intrinsics.checkNotNullParameter(newType, "newType");
                LoggerHolder.logger.debug("Network switched from " + previousType + " to " + newType + " - reconnecting MQTT");
                sessionConnectionManager.emit(ConnectionEvent.RECONNECT);
                com.com.lorvotix.seltarix.networking.MqttConnectionManager mqttConnectionManager = this.networking;
                com.com.lorvotix.seltarix.networking.MqttConnectionManager.reconnectWith(mqttConnectionManager, mqttConnectionManager.connectCallback, ((PreferenceStore) this.storage).getUserId(), 3);
                CoroutineLauncher.launch(sessionConnectionManager, null, null, new AudienceVideoConnectionManager$2$1(mqttConnectionManager, null), 3);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
