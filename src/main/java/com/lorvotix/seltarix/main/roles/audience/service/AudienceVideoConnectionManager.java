/*
 * Connection manager for the audience video role, an AudioSession whose constructor wires up all
 * its background work. After the base constructor it builds payload flags and a payload factory
 * from the config's session id and creates the outgoing chat channel. It then sets up the channel
 * fields and starts one task per channel, with notifyChannel shared by the connection, subscribe,
 * video and chat tasks. Finally it starts the stream manager if needed, launches its event loop on
 * the main dispatcher and observes connectivity, so construction alone leaves the manager running.
 */
package com.lorvotix.seltarix.main.roles.audience.service;

import app.core.AudioSession;
import app.core.ConnectivityCallback;
import app.core.CoroutineLauncher;
import app.core.DispatcherContext;
import app.core.Dispatchers;
import app.core.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.core.MainDispatcherLoader;
import app.core.LocalStorage;
import app.core.PayloadFlags;
import app.core.SelectionState;
import app.core.SignalTransport;
import app.core.TranslatorRoomInfo;

import android.content.Context;

import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.main.session.handlers.SessionTaskLaunchersKt;
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger;
import com.lorvotix.seltarix.signaling.payload.PayloadFactory;

public final class AudienceVideoConnectionManager extends AudioSession {
    public static final int DEFAULT_VALUE;
    public OpenTokConnectionMonitor connectionMonitor;
    public Function1 scopeHolder;
    public final PayloadFlags payloadFlags;
    public final PayloadFactory payloadFactory2;
    public String sourceLanguage;
    public final kotlinx.coroutines.channels.a eventChannel4;

    static {
        DEFAULT_VALUE = 0;
    }

    public AudienceVideoConnectionManager(Context context, TranslatorRoomInfo sessionConfig, ModelRoom room, com.com.lorvotix.seltarix.networking.MqttConnectionManager mqttManager, LocalStorage devStatusRepository) {
        super(context, sessionConfig, room, mqttManager, devStatusRepository);
        Intrinsics.checkNotNullParameter(context, "context");
        // config.sessionId must hold a String, since it is cast for both the flags and the
        // factory; both get the id as read at construction.
        this.payloadFlags = new PayloadFlags((String) config.sessionId, room.getEvent().eventId, this);
        this.payloadFactory2 = new PayloadFactory((String) config.sessionId, devStatusRepository);
        this.sourceLanguage = "SRC";
        this.eventChannel4 = SelectionState.createChannel(-2, 6, null);
        // Every channel field below is read only after setupChannels() has run.
        this.setupChannels();
        kotlinx.coroutines.channels.a taskChannel = this.taskChannel;
        kotlinx.coroutines.channels.a notifyChannel = this.notifyChannel;
        AudienceSessionLauncher.launchConnectionHandler(this, taskChannel, notifyChannel);
        SessionTaskLaunchersKt.handleSubscribeToStreamTasks(this, this.subscribeChannel, notifyChannel);
        SessionTaskLaunchersKt.handleVideoTasks(this, this.videoChannel, notifyChannel);
        // Audio-level tasks report to their own audioLevelNotifyChannel, not the shared
        // notifyChannel.
        SessionTaskLaunchersKt.handleAudioLevelTasks(this, this.audioLevelChannel, this.audioLevelNotifyChannel);
        OpentokSignalsMessenger messenger = new OpentokSignalsMessenger(this, (SignalTransport) config.signals, mqttManager.outgoingMessages);
        // Signals arriving on signalsChannel go to a messenger that sends over the MQTT manager's
        // outgoing messages; the chat tasks reuse the same messenger.
        messenger.registerSignalsChannel(this.signalsChannel);
        SessionTaskLaunchersKt.handleOutgoingChatSignalsTasks(this, messenger, this.eventChannel4, notifyChannel);
        // A start is requested only when the stream manager is not already active.
        if (!this.getStreamManager().isActive()) {
            this.getStreamManager().start();
        }

        DispatcherContext defaultDispatcher = Dispatchers.Default;
        CoroutineLauncher.launch(this, MainDispatcherLoader.mainDispatcher, null, new AudienceVideoConnectionManager$eventLoop$1(this, null), 2);
        // caseIndex 1 selects NetworkChangeListener's non-zero branch, which casts the session to
        // AudienceVideoConnectionManager; 0 would cast to AudienceConnectionManager and fail.
        this.observeConnectivity(new ConnectivityCallback(3, this), new NetworkChangeListener(this, mqttManager, devStatusRepository, 1));
    }
}
