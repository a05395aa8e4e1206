package com.lorvotix.seltarix.main.roles.speaker.service;

import app.core.Action;
import app.core.Checks;
import app.core.PreferenceStore;
import app.core.TranslatorRoomInfo;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.datastore.models.ModelRoom;

/**
 * Builds the speaker's connection manager from the service's settings, room info, room and MQTT
 * client. It launches the manager's collectors, sets the session and language ids, connects, and
 * returns the manager.
 */
public final class ConnectSpeakerAction implements Action {
    public final ServiceSpeaker service;
    public final boolean withExtraCollectors;
    public final LanguageInfo languageInfo;
    public final String incomingSessionId;
    public final String callbackToken;

    public ConnectSpeakerAction(ServiceSpeaker service, boolean withExtraCollectors, LanguageInfo languageInfo,
            String incomingSessionId, String callbackToken) {
        this.service = service;
        this.withExtraCollectors = withExtraCollectors;
        this.languageInfo = languageInfo;
        this.incomingSessionId = incomingSessionId;
        this.callbackToken = callbackToken;
    }

    @Override
    public final Object invoke() {
        ServiceSpeaker service = this.service;
        String userName = ((PreferenceStore) service.localStorage).getName();
        // A missing user name fails here, before any session is built or coroutine launched.
        if (userName == null)
            throw new IllegalStateException("Required value was null.");
        TranslatorRoomInfo roomInfo = service.settings;
        ModelRoom room = service.getRoom();
        MqttConnectionManager webSocketClient = service.webSocketClient;
        // webSocketClient must be set on the service before this runs; otherwise an
        // uninitialized-property error is thrown.
        if (webSocketClient == null) {
            Checks.throwUninitialized("webSocketClient");
            throw null;
        }
        SpeakerConnectionManager speakerSession = new SpeakerConnectionManager(service, userName, roomInfo, room, webSocketClient, (PreferenceStore) service.localStorage);
        // The collectors are launched before the connect below. The two extra (classroom)
        // collectors of withExtraCollectors fed flows the manager of this generation does not
        // have.
        service.collectManagerFlows(speakerSession);
        String incomingSessionId = this.incomingSessionId;
        // A null incomingSessionId throws here even though the constructor accepts one.
        Checks.checkParameter(incomingSessionId, "incomingSessionId");
        // Without languageInfo the session keeps the default code "SRC" set in its constructor.
        speakerSession.updateIncomingSession(this.languageInfo, incomingSessionId);
        // callbackToken is passed on as is, with no null check.
        speakerSession.connectIncoming(incomingSessionId, callbackToken);
        return speakerSession;
    }
}
