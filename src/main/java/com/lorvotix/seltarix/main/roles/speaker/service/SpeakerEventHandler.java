/*
 * Handles a speaker session's connection callbacks. On connect it publishes a hello payload. When
 * the session becomes ready it marks it ready, publishes a connect payload, then publishes a
 * targeted-publish or a raise-hand payload depending on the classroom preference, and finally
 * replays and clears the queued messages. On disconnect it forwards a disconnected event unless a
 * disconnect was requested. On being sent to the lobby it launches a task on the main dispatcher.
 */
package com.lorvotix.seltarix.main.roles.speaker.service;

import app.core.BackgroundDispatcher;
import app.core.BaseTask;
import app.core.ConnectionEvent;
import app.core.CoroutineLauncher;
import app.core.DispatcherRegistry;
import app.core.MainDispatcherHolder;
import app.core.PreferenceStore;
import app.core.TaskScope;
import app.core.UiDispatcher;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.signaling.payload.PayloadFactory;

import java.util.ArrayList;

public final class SpeakerEventHandler extends BaseTask {
    public final SpeakerSession session;
    public final TaskScope scope;

    public SpeakerEventHandler(SpeakerSession speakerSession, TaskScope scope) {
        this.session = speakerSession;
        this.scope = scope;
    }

    @Override
    public final void onDisconnected() {
        SpeakerSession speakerSession = this.session;
        // A disconnect the session asked for is expected, so only unrequested disconnects reach
        // the session's event handling.
        if (!speakerSession.disconnectRequested)
            speakerSession.handleEvent(ConnectionEvent.DISCONNECTED);
    }

    @Override
    public final void onConnected() {
        SpeakerSession speakerSession = this.session;
        speakerSession.mqttClient.publishToMain(speakerSession.payloadFactory.getHelloPayload());
    }

    @Override
    public final void onSessionReady(String message) {
        SpeakerSession speakerSession = this.session;
        // Set first, so that from now on handleStreamingEvent publishes directly instead of adding
        // to queuedMessages.
        speakerSession.isSessionReady = true;
        MqttConnectionManager mqttConnectionManager = speakerSession.mqttClient;
        PayloadFactory payloadFactory = speakerSession.payloadFactory;
        mqttConnectionManager.publishToMain(payloadFactory.getConnectPayload(speakerSession.languageCode, speakerSession.getUserInfo(), speakerSession.incomingSessionId));
        // The classroom flag defaults to false when absent, so a missing preference takes the
        // targeted-publish path with true.
        if (!((PreferenceStore) speakerSession.settings).store.getSharedPreferences().getBoolean("PREFS_SELTARIX_IS_CLASSROOM", false)) {
            mqttConnectionManager.publishToMain(payloadFactory.getCanPublishTargetedIdPayload(true, speakerSession.incomingSessionId));
        } else {
            mqttConnectionManager.publishToMain(payloadFactory.getRaiseHandPayload(false));
        }
        // Replay messages queued before the session was ready
        for (String queued : (ArrayList<String>) speakerSession.queuedMessages) {
            mqttConnectionManager.publishToMain(queued);
        }
        ((ArrayList<String>) speakerSession.queuedMessages).clear();
    }

    @Override
    public final void onSentToLobby() {
        BackgroundDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
        UiDispatcher mainDispatcher = MainDispatcherHolder.dispatcher;
        SpeakerConnectionManager$eventLoop$1$handleResultConnected$1$onSentToLobby$1 task =
                new SpeakerConnectionManager$eventLoop$1$handleResultConnected$1$onSentToLobby$1(this.session, null);
        // The task runs in the handler's own scope, not the session's, on the main dispatcher.
        CoroutineLauncher.launch(this.scope, mainDispatcher, null, task, 2);
    }
}
