/*
 * Speaker-side connection manager. Its constructor builds the channels, flows, payload factory and
 * message queue. It starts the task loops for connection, streams, video, audio levels, publishing
 * and outgoing signals, picks a WebSocket or Opentok signals messenger, starts network monitoring,
 * launches the event loop and registers a network-change handler. Streaming updates go out over
 * MQTT once the session is ready and are queued before that, for the session-ready callback to
 * send. Commands and incoming text run as tasks in the session's own scope.
 */
package com.lorvotix.seltarix.main.roles.speaker.service;

import app.core.AutoVolumeSession;
import app.core.BackgroundDispatcher;
import app.core.ChannelFactory;
import app.core.CoroutineLauncher;
import app.core.DispatcherRegistry;
import app.core.EmptyTextCommand;
import app.core.LaunchedTask;
import app.core.MainDispatcherHolder;
import app.core.PreferenceStore;
import app.core.PublisherOption;
import app.core.SessionConfig;
import app.core.SessionEvent;
import app.core.SettingsSource;
import app.core.SharedFlowFactory;
import app.core.SignalTransport;
import app.core.SpeakerCommand;
import app.core.SpeakerEvent;
import app.core.StreamingEvent;
import app.core.StringChecks;
import app.core.SwitchingFunction1;
import app.core.TextCommand;
import app.core.TextListener;
import app.core.TranslatorRoomInfo;

import android.content.Context;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.main.session.BasePublishableConnectionManager;
import com.lorvotix.seltarix.main.session.handlers.SessionTaskLaunchersKt;
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger;
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger;
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger;
import com.lorvotix.seltarix.signaling.payload.PayloadFactory;

import java.util.ArrayList;

import kotlinx.coroutines.flow.g;

public final class SpeakerSession extends BasePublishableConnectionManager implements TextListener {
    /**
     * When true, SpeakerEventHandler.onDisconnected does not report a disconnected event to the
     * session.
     */
    public boolean disconnectRequested;
    /**
     * Chooses between publishing at once and queuing in handleStreamingEvent;
     * SpeakerEventHandler.onSessionReady sets it to true.
     */
    public boolean isSessionReady;
    public final kotlinx.coroutines.channels.a outgoingSignalsChannel;
    public final kotlinx.coroutines.channels.a outgoingChatChannel;
    public final kotlinx.coroutines.channels.a subscribeMqttChannel;
    public final g audioFlow;
    public final g videoFlow;
    /**
     * Last stream name recorded by handleStreamingEvent. It is empty before any event and after
     * any non-streaming event.
     */
    public String streamingValue;
    /**
     * Taken from the session config's id once setup() has run; the connect and targeted-publish
     * payloads carry this value.
     */
    public String incomingSessionId;
    /**
     * Starts as SRC and is sent in the connect payload.
     */
    public String languageCode;
    public final AutoVolumeSession autoVolumeSession;
    public final PayloadFactory payloadFactory;
    /**
     * Raw list of payload strings waiting for the session to be ready; onSessionReady sends them
     * and empties it.
     */
    public final ArrayList queuedMessages;

    public SpeakerSession(Context context, String userName, TranslatorRoomInfo translatorRoomInfo, ModelRoom room, MqttConnectionManager webSocketClient, SettingsSource flags) {
        super(context, userName, translatorRoomInfo, room, webSocketClient, flags);
        // Kept in a local as well as the field, so the outgoing-signals task below is handed this
        // same channel.
        kotlinx.coroutines.channels.a downstreamSubscribed = ChannelFactory.create(-2, 6, null);
        this.outgoingSignalsChannel = downstreamSubscribed;
        this.outgoingChatChannel = ChannelFactory.create(-2, 6, null);
        this.subscribeMqttChannel = ChannelFactory.create(-2, 6, null);
        this.audioFlow = SharedFlowFactory.create(0, 7, null);
        this.videoFlow = SharedFlowFactory.create(0, 7, null);
        this.streamingValue = "";
        this.languageCode = "SRC";
        g outputFlow = webSocketClient.signalFlow;
        // Reads the inherited sessionConfig before setup() runs, so the super constructor must
        // already have set its session id.
        this.autoVolumeSession = new AutoVolumeSession((String) sessionConfig.sessionId, room.getEvent().eventId, this);
        this.queuedMessages = new ArrayList<>();
        this.payloadFactory = new PayloadFactory((String) sessionConfig.sessionId, flags);
        // Runs after this class's fields are assigned and before the task launchers are handed the
        // inherited channels.
        setup();
        SessionConfig config = sessionConfig;
        this.incomingSessionId = (String) config.sessionId;
        kotlinx.coroutines.channels.a taskChannel = this.connectionTaskChannel;
        kotlinx.coroutines.channels.a notifyChannel = this.notifyChannel;
        // Every launcher shares notifyChannel except the audio-level and MQTT stream-subscription
        // ones, which get their own notify channels.
        SessionTaskLauncher.handleConnectionToSessionTasks(this, taskChannel, notifyChannel, retryCount);
        SessionTaskLaunchersKt.handleSubscribeToStreamTasks(this, subscribeToStreamChannel, notifyChannel);
        SessionTaskLaunchersKt.handleVideoTasks(this, videoChannel, notifyChannel);
        SessionTaskLaunchersKt.handleAudioLevelTasks(this, audioLevelChannel, audioLevelNotifyChannel);
        SessionTaskLaunchersKt.handlePublisherTasks(this, context, userName, publisherChannel, notifyChannel, publisherState, this, PublisherOption.DEFAULT);
        SignalsMessenger signalsMessenger;
        // When a signalling endpoint is configured, the WebSocket messenger is used, otherwise the
        // Opentok one. Both read the MQTT client's signal flow.
        if (StringChecks.hasText(((PreferenceStore) flags).getSignalingEndpoint())) {
            signalsMessenger = new WebSocketSignalsMessenger(this, (SignalTransport) config.signalTransport, outputFlow, flags);
        } else {
            signalsMessenger = new OpentokSignalsMessenger(this, (SignalTransport) config.signalTransport, outputFlow);
        }
        // The messenger is wired to signalsChannel before the outgoing signal and chat loops are
        // given it.
        signalsMessenger.registerSignalsChannel(signalsChannel);
        SessionTaskLaunchersKt.handleOutgoingSignalsTasks(this, signalsMessenger, downstreamSubscribed, notifyChannel);
        SessionTaskLaunchersKt.handleOutgoingChatSignalsTasks(this, signalsMessenger, outgoingChatChannel, notifyChannel);
        SessionTaskLaunchersKt.handleSubscribeToStreamMQTTTasks(this, subscribeMqttChannel, this.mqttSubscribeNotifyChannel);
        // The MQTT client collects outgoing signals only from a WebSocket messenger's shared flow.
        // With Opentok this step is skipped.
        if (signalsMessenger instanceof WebSocketSignalsMessenger) {
            webSocketClient.collectOutgoingSignals(this, ((WebSocketSignalsMessenger) signalsMessenger).shareSignalFlow());
        }
        // The check keeps a monitor that is already running from being started again.
        if (!getNetworkMonitor().isRunning()) {
            getNetworkMonitor().start();
        }
        BackgroundDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
        // The event loop runs in the session's scope on the main dispatcher.
        CoroutineLauncher.launch(this,
                MainDispatcherHolder.dispatcher,
                null, new SpeakerConnectionManager$eventLoop$1(this, null), 2);
        // Network-type changes go to a NetworkChangeHandler built with the same MQTT client passed
        // to this constructor.
        observeNetwork(new SwitchingFunction1(12, this), new NetworkChangeHandler(this, webSocketClient));
    }

    /**
     * The launched task is not returned, so callers cannot wait on or cancel the emission.
     */
    public static final void emit(SpeakerSession speakerSession, SpeakerEvent event) {
        CoroutineLauncher.launch(speakerSession, null, null, new SpeakerConnectionManager$emit$2(speakerSession, event, null), 3);
    }

    /**
     * Does nothing when no signalling endpoint is configured. Example: a StreamingEvent named cam1
     * arriving before the session is ready sets streamingValue to cam1 and queues its payload. Any
     * other event type records and sends an empty name.
     */
    public static final void handleStreamingEvent(SpeakerSession speakerSession, SessionEvent sessionEvent) {
        PayloadFactory payloadFactory = speakerSession.payloadFactory;
        if (StringChecks.hasText(((PreferenceStore) speakerSession.settings).getSignalingEndpoint())) {
            String streamInfo;
            if (sessionEvent instanceof StreamingEvent) {
                streamInfo = ((StreamingEvent) sessionEvent).streamName;
            } else {
                streamInfo = "";
            }
            speakerSession.streamingValue = streamInfo;
            if (speakerSession.isSessionReady) {
                speakerSession.mqttClient.publishToMain(payloadFactory.getStreamingPayload(streamInfo));
                return;
            }
            // Held back until the session is ready
            speakerSession.queuedMessages.add(payloadFactory.getStreamingPayload(streamInfo));
        }
    }

    /**
     * With no signalling endpoint configured, the signal is dropped without any error.
     */
    public static final void publishSignal(SpeakerSession speakerSession, String str) {
        if (StringChecks.hasText(((PreferenceStore) speakerSession.settings).getSignalingEndpoint()))
            speakerSession.mqttClient.publishToMain(str);
    }

    /**
     * Unlike emit, this returns the launched task so the caller can track the command.
     */
    public final LaunchedTask execute(SpeakerCommand command) {
        return CoroutineLauncher.launch(this,
                null, null, new SpeakerConnectionManager$execute$1(this, command, null), 3);
    }

    @Override
    public final void onText(String str) {
        // An empty string becomes the singleton empty command instead of a TextCommand; both kinds
        // are handed to the same execute task.
        if (str.length() == 0) {
            CoroutineLauncher.launch(this,
                    null, null, new SpeakerConnectionManager$execute$3(this, EmptyTextCommand.INSTANCE, null), 3);
            return;
        }
        TextCommand textEvent = new TextCommand(str);
        CoroutineLauncher.launch(this,
                null, null, new SpeakerConnectionManager$execute$3(this, textEvent, null), 3);
    }
}
