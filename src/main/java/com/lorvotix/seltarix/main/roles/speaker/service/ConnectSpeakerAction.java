package com.lorvotix.seltarix.main.roles.speaker.service;

import app.core.Action;
import app.core.ConnectionCallback;
import app.core.CoroutineLauncher;
import app.core.Checks;
import app.core.PreferenceStore;
import app.core.ServiceSpeakerCompanion;
import app.core.SettingsSource;
import app.core.TranslatorRoomInfo;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.datastore.models.ModelRoom;

/**
 * Builds a SpeakerSession from the service's settings, room info, room and MQTT client. It
 * launches the session's collectors, sets the session and language ids, connects, and returns the
 * session.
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
        ServiceSpeakerCompanion companion = ServiceSpeaker.Companion;
        ServiceSpeaker service = this.service;
        String userName = ((PreferenceStore) service.getSettings()).getUserName();
        // A missing user name fails here, before any session is built or coroutine launched.
        if (userName == null)
            throw new IllegalStateException("Required value was null.");
        TranslatorRoomInfo roomInfo = service.getRoomInfo();
        ModelRoom room = service.getRoom();
        MqttConnectionManager webSocketClient = service.webSocketClient;
        // webSocketClient must be set on the service before this runs; otherwise an
        // uninitialized-property error is thrown.
        if (webSocketClient == null) {
            Checks.throwUninitialized("webSocketClient");
            throw null;
        }
        SettingsSource settings = service.getSettings();
        SpeakerSession speakerSession = new SpeakerSession(service, userName, roomInfo, room, webSocketClient, settings);
        // These five collectors always start, and they are launched before connect() is called
        // below.
        CoroutineLauncher.launch(service, null, null, new ServiceSpeaker$connect$1$1$1(speakerSession, service, null), 3);
        CoroutineLauncher.launch(service, null, null, new ServiceSpeaker$connect$1$1$2(speakerSession, service, null), 3);
        CoroutineLauncher.launch(service, null, null, new ServiceSpeaker$connect$1$1$3(speakerSession, service, null), 3);
        CoroutineLauncher.launch(service, null, null, new ServiceSpeaker$connect$1$1$4(speakerSession, service, null), 3);
        CoroutineLauncher.launch(service, null, null, new ServiceSpeaker$connect$1$1$5(speakerSession, service, null), 3);
        // The two extra collectors start only when withExtraCollectors is true.
        if (withExtraCollectors) {
            CoroutineLauncher.launch(service, null, null, new ServiceSpeaker$connect$1$1$6(speakerSession, service, null), 3);
            CoroutineLauncher.launch(service, null, null, new ServiceSpeaker$connect$1$1$7(speakerSession, service, null), 3);
        }
        String incomingSessionId = this.incomingSessionId;
        // A null incomingSessionId throws here even though the constructor accepts one.
        Checks.checkParameter(incomingSessionId, "incomingSessionId");
        speakerSession.incomingSessionId = incomingSessionId;
        LanguageInfo languageInfo = this.languageInfo;
        // Without languageInfo the session keeps the default code "SRC" set in its constructor.
        if (languageInfo != null)
            speakerSession.languageCode = languageInfo.getLangCode();
        String callbackToken = this.callbackToken;
        // callbackToken is passed on as is, with no null check.
        speakerSession.connect(new ConnectionCallback(incomingSessionId, callbackToken));
        return speakerSession;
    }
}
