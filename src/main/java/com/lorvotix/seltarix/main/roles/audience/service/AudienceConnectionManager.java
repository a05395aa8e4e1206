package com.lorvotix.seltarix.main.roles.audience.service;

import app.core.AudioSession;
import app.core.ConnectionEvent;
import app.core.LoggerHolder;
import app.core.PayloadFlags;
import app.core.PreferenceStore;
import app.core.SessionCommand;
import app.core.SessionConnectEvent;
import app.core.SessionEvent;
import app.core.TranslatorRoomInfo;

import android.content.Context;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.signaling.payload.PayloadFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Audience audio session. The constructor wires every task handler and starts the event loop, so
 * the manager is live once constructed.
 */
public final class AudienceConnectionManager extends AudioSession {
    public static final int DEFAULT_VALUE;
    /** Told whether background music plays (the service's loudspeaker preference follows it). */
    public Function1<Boolean, Unit> bgMusicListener;
    public OpenTokConnectionMonitor connectionMonitor;
    public final PayloadFlags payloadFlags;
    public final PayloadFactory payloadFactory;
    public String sourceLanguage;
    /** The language session and its subscribers (the event loop's body). */
    public final AudienceSessions sessions;

    static {
        DEFAULT_VALUE = 0;
    }

    public AudienceConnectionManager(Context context, TranslatorRoomInfo roomInfo, ModelRoom room, MqttConnectionManager mqttConnectionManager, SessionDataStorage sessionDataStorage) {
        super(context, roomInfo, room, mqttConnectionManager, sessionDataStorage);
        // Both the payload flags and the factory take the room's session key as it is at
        // construction.
        this.payloadFlags = new PayloadFlags(getRoomConfig().getKey(), room.getEvent().id, this);
        this.payloadFactory = new PayloadFactory(getRoomConfig().getKey(), sessionDataStorage);
        // Starts as "SRC", the same code findLanguage falls back to for floor languages.
        this.sourceLanguage = "SRC";
        this.sessions = new AudienceSessions(this, context, (PreferenceStore) sessionDataStorage, mqttConnectionManager.outgoingMessages);
        // The captions language's lines come over MQTT (its captioning topic), as for the captions role.
        passCaptions();
        // A change of network type reconnects MQTT with the room's event id (its audience topic).
        // (NetworkChangeListener case 0's body; CONNECTING stands for its RECONNECT, which no
        // ConnectionEvent has.)
        this.observeConnectivity(status -> Unit.INSTANCE, (newType, previousType) -> {
            LoggerHolder.logger.debug("Network switched from " + previousType + " to " + newType + " - reconnecting MQTT");
            emit(ConnectionEvent.CONNECTING.INSTANCE);
            mqttConnectionManager.reconnect(mqttConnectionManager.connectCallback, room.getEvent().id);
            return Unit.INSTANCE;
        });
    }

    /** The service's requests: connect a language's session, stop, disconnect. */
    public final void dispatch(Object event) {
        if (event instanceof SessionConnectEvent) {
            sessions.connect(((SessionConnectEvent) event).sessionId);
        } else if (event == SessionCommand.STOP.INSTANCE) {
            requestStop();
        } else if (event == SessionCommand.DISCONNECT.INSTANCE) {
            sessions.disconnect();
        } else if (event instanceof SessionEvent) {
            executeStateChange((SessionEvent) event);
        }
    }

    /** Captions of the language, asked of the captioning topic (the base's fetch). */
    public final void requestCaptions(String languageCode) {
        fetchCaptions(languageCode);
    }

    public final void setMuted(boolean muted) {
        sessions.setMuted(muted);
    }

    /** Lets the service hand the manager's status (volume) flow on. */
    public final kotlinx.coroutines.flow.StateFlow<Float> getStatus() {
        return getStatusFlow();
    }
}
