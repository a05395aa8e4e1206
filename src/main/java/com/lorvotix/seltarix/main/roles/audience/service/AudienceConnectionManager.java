package com.lorvotix.seltarix.main.roles.audience.service;

import app.core.AudioSession;
import app.core.ConnectivityCallback;
import app.core.ContextCombiner;
import app.core.CoroutineLabel;
import app.core.CoroutineLauncher;
import app.core.DispatcherContext;
import app.core.Dispatchers;
import app.core.Function1;
import app.core.HandlerHolder;
import app.core.MainDispatcherLoader;
import app.core.MarkerInterface2;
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

/**
 * Audience audio session. The constructor wires every task handler and starts the event loop, so
 * the manager is live once constructed.
 */
public final class AudienceConnectionManager extends AudioSession {
    public static final int DEFAULT_VALUE;
    public Function1 scopeHolder;
    public OpenTokConnectionMonitor connectionMonitor;
    public final PayloadFlags payloadFlags;
    public final PayloadFactory payloadFactory;
    public final kotlinx.coroutines.channels.a eventChannel3;
    public String sourceLanguage;

    static {
        DEFAULT_VALUE = 0;
    }

    public AudienceConnectionManager(Context context, TranslatorRoomInfo sessionConfigurationParameterStore, ModelRoom room, com.com.lorvotix.seltarix.networking.MqttConnectionManager mqttConnectionManager, MarkerInterface2 devStatusRepository) {
        super(context, sessionConfigurationParameterStore, room, mqttConnectionManager, devStatusRepository);
        // Both the payload flags and the factory take the config's session id as it is at
        // construction.
        this.payloadFlags = new PayloadFlags((String) config.sessionId, room.getEvent().eventId, this);
        this.payloadFactory = new PayloadFactory((String) config.sessionId, devStatusRepository);
        this.eventChannel3 = SelectionState.createChannel(-2, 6, null);
        // Starts as "SRC", the same code findLanguage falls back to for floor languages.
        this.sourceLanguage = "SRC";
        // Runs before the channel fields are passed to the handlers below.
        this.setupChannels();
        kotlinx.coroutines.channels.a taskChannel = this.taskChannel;
        kotlinx.coroutines.channels.a notifyChannel = this.notifyChannel;
        AudienceSessionLauncher.launchConnectionHandler(this, taskChannel, notifyChannel);
        SessionTaskLaunchersKt.handleSubscribeToStreamTasks(this, this.subscribeChannel, notifyChannel);
        SessionTaskLaunchersKt.handleAudioLevelTasks(this, this.audioLevelChannel, this.audioLevelNotifyChannel);
        // The signal channel is registered before the chat handler starts using the messenger.
        OpentokSignalsMessenger messenger = new OpentokSignalsMessenger(this, (SignalTransport) config.signals, mqttConnectionManager.outgoingMessages);
        messenger.registerSignalsChannel(this.signalsChannel);
        SessionTaskLaunchersKt.handleOutgoingChatSignalsTasks(this, messenger, this.eventChannel3, notifyChannel);
        // Starts the stream manager only when it is inactive, so a running manager is not started
        // twice.
        if (!this.getStreamManager().isActive()) {
            this.getStreamManager().start();
        }

        DispatcherContext defaultDispatcher = Dispatchers.Default;
        HandlerHolder mainDispatcher = MainDispatcherLoader.mainDispatcher;
        CoroutineLabel loopName = new CoroutineLabel("Audience Main Loop");
        // The event loop runs on the main dispatcher and is labelled "Audience Main Loop".
        CoroutineLauncher.launch(this, ContextCombiner.plus(mainDispatcher, loopName), null, new AudienceConnectionManager$eventLoop$1(this, null), 2);
        // Listener case 0 matches this class. Any other index would fail the listener's cast.
        this.observeConnectivity(new ConnectivityCallback(2, this), new NetworkChangeListener(this, mqttConnectionManager, devStatusRepository, 0));
    }
}
