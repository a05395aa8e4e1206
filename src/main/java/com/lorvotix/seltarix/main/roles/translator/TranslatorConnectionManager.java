package com.lorvotix.seltarix.main.roles.translator;

import app.core.Action;
import app.core.AppLog;
import app.core.ChannelFactory;
import app.core.CommandHandler;
import app.core.ConnectionStateEvent;
import app.core.DefaultDispatcher;
import app.core.DefaultStartAction;
import app.core.DispatcherProvider;
import app.core.EmptyCommand;
import app.core.GoodbyeConnectListener;
import app.core.Launcher;
import app.core.MainDispatcherProvider;
import app.core.NetworkChangeCallback;
import app.core.ReconnectedEvent;
import app.core.RoomPreferences;
import app.core.SessionInfo;
import app.core.SessionStateCallback;
import app.core.SignalTransport;
import app.core.SignalingModes;
import app.core.SpeechEvent;
import app.core.SpeechTextEvent;
import app.core.StoredRoomPreferences;
import app.core.StringFormatting;
import app.core.SubscriberAudioController;
import app.core.TextCommand;
import app.core.TranslatorRoomInfo;

import android.content.Context;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.connection.monitor.ConnectionMonitor;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.main.roles.speaker.service.SpeakerServiceWiring;
import com.lorvotix.seltarix.main.roles.translator.audio.TranslatorAudio;
import com.lorvotix.seltarix.main.session.RoomSessionController;
import com.lorvotix.seltarix.main.session.handlers.SessionHandlers;
import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice;
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger;
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger;
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger;
import com.lorvotix.seltarix.signaling.payload.PayloadFactory;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;

import java.util.ArrayList;

/**
 * Translator room session: sets up signalling, audio and the MQTT connection, and queues speech
 * payloads while not connected.
 */
public final class TranslatorConnectionManager extends RoomSessionController implements CommandHandler {
    public static final int DEFAULT_VALUE = 0;
    public boolean audioEnabled;
    public boolean connected;
    public String conversationalStreamId;
    public String lastStreamId;
    public String currentStreamId;
    public ConnectionMonitor connectionMonitor;
    public boolean muteRequested;
    public boolean reEnableRequested;
    public ConfirmationHandler enableAudioHandler;
    public ConfirmationHandler disableAudioHandler;
    public SubscriberAudioToggle audioToggle;
    public TranslatorAudio translatorAudio;
    public final kotlinx.coroutines.channels.a messageChannel = ChannelFactory.create(-2, 6, null);
    public String lastText = "";
    public String sourceLanguage = "SRC";
    /**
     * Field initialisers run after the superclass constructor, so sessionInfo is already set here.
     */
    public String sessionId = (String) sessionInfo.sessionId;
    public final SubscriberAudioController subscriberAudio;
    public final PayloadFactory payloadFactory;
    public final ArrayList pendingMessages;
    public Action startAction;

    public TranslatorConnectionManager(Context context, String instance, TranslatorRoomInfo translatorRoomInfo, ModelRoom roomData, MqttConnectionManager connectionClient, RoomPreferences preferences) {
        super(context, instance, translatorRoomInfo, roomData, connectionClient, preferences);
        String sourceSessionId = (String) sessionInfo.sessionId;
        this.subscriberAudio = new SubscriberAudioController(sourceSessionId, this);
        String payloadSessionId = (String) sessionInfo.sessionId;
        this.payloadFactory = new PayloadFactory(payloadSessionId, preferences);
        this.pendingMessages = new ArrayList<>();
        this.startAction = new DefaultStartAction(22);
        setUp();
        BaseAudioDevice audioDevice = AudioDeviceManager.getAudioDevice();
        AdvancedAudioDevice advancedAudioDevice;
        // Translator mode is switched on only for an AdvancedAudioDevice; any other device, or
        // none, is left as it is.
        if (audioDevice instanceof AdvancedAudioDevice) {
            advancedAudioDevice = (AdvancedAudioDevice) audioDevice;
        } else {
            advancedAudioDevice = null;
        }
        if (advancedAudioDevice != null) {
            advancedAudioDevice.translatorMode = true;
        }
        SessionInfo info = sessionInfo;
        // The MQTT connection is opened before the signal messenger is built and bound.
        connectWithGoodbye();
        kotlinx.coroutines.channels.a sessionEventSender = this.sessionEventChannel;
        kotlinx.coroutines.channels.a permissionAction = this.permissionChannel;
        SpeakerServiceWiring.bind(this, sessionEventSender, permissionAction, sessionIdProvider);
        SessionHandlers.bindUiActions(this, uiActionChannel, permissionAction);
        SessionHandlers.bindButtons(this, buttonActiveRepository, videoSwitcher);
        SessionHandlers.bindSessionState(this, context, instance, sessionState, permissionAction, effectCollector, this, new SessionStateCallback(24, this));
        SignalsMessenger messenger;
        // The stored signalling mode picks the messenger; only the WebSocket one also takes the
        // preferences.
        if (SignalingModes.isWebSocket(((StoredRoomPreferences) preferences).signalingMode())) {
            SignalTransport signalTransport = (SignalTransport) info.signalTransport;
            kotlinx.coroutines.flow.g signalFlow = connectionClient.signalFlow;
            messenger = new WebSocketSignalsMessenger(this, signalTransport, signalFlow, preferences);
        } else {
            SignalTransport signalTransport = (SignalTransport) info.signalTransport;
            kotlinx.coroutines.flow.g signalFlow = connectionClient.signalFlow;
            messenger = new OpentokSignalsMessenger(this, signalTransport, signalFlow);
        }
        messenger.registerSignalsChannel(signalsChannel);
        SessionHandlers.bindSignals(this, messageChannel, this.signalDispatcher);
        // Only the WebSocket messenger's outgoing signals are sent on through the MQTT client.
        if (messenger instanceof WebSocketSignalsMessenger) {
            connectionClient.collectOutgoingSignals(this, ((WebSocketSignalsMessenger) messenger).shareSignalFlow());
        }
        // Activation is skipped when the audio session is already active.
        if (!audioSession().isActive()) {
            audioSession().activate();
        }
        DefaultDispatcher defaultDispatcher = DispatcherProvider.DEFAULT;
        Launcher.launch(this, MainDispatcherProvider.MAIN, null, new TranslatorConnectionManager$eventLoop$1(this, null), 2);
        setConnectionCallbacks(new NetworkChangeCallback(14, this), new TranslatorConnectionCallback(this, connectionClient));
        // Emitted last, after the connection callbacks are registered.
        emit(new ConnectionStateEvent(true));
    }

    /**
     * Acts only in WebSocket mode. Events other than SpeechTextEvent send empty text, and lastText
     * is updated whether or not the payload goes out now.
     */
    public static final void onSpeechEvent(TranslatorConnectionManager translatorConnectionManager, SpeechEvent sessionEvent) {
        PayloadFactory payloadFactory = translatorConnectionManager.payloadFactory;
        if (SignalingModes.isWebSocket(((StoredRoomPreferences) translatorConnectionManager.preferences).signalingMode())) {
            String text;
            if (sessionEvent instanceof SpeechTextEvent) {
                text = ((SpeechTextEvent) sessionEvent).text;
            } else {
                text = "";
            }
            translatorConnectionManager.lastText = text;
            if (translatorConnectionManager.connected) {
                translatorConnectionManager.connectionManager.publish(payloadFactory.getStreamingPayload(text));
                return;
            }
            // Not connected yet: keep the payload until it can be resent
            translatorConnectionManager.pendingMessages.add(payloadFactory.getStreamingPayload(text));
        }
    }

    /**
     * Outside WebSocket mode the message is dropped.
     */
    public static final void forwardMessage(TranslatorConnectionManager translatorConnectionManager, String str) {
        if (SignalingModes.isWebSocket(((StoredRoomPreferences) translatorConnectionManager.preferences).signalingMode())) {
            translatorConnectionManager.connectionManager.publish(str);
        }
    }

    public final void muteSubscriberAudio() {
        DefaultDispatcher defaultDispatcher = DispatcherProvider.DEFAULT;
        Launcher.launch(this, MainDispatcherProvider.MAIN, null, new TranslatorConnectionManager$muteConversationalSubscriberAudio$1(this, null), 2);
    }

    public final void reEnableSubscriberAudio() {
        DefaultDispatcher defaultDispatcher = DispatcherProvider.DEFAULT;
        Launcher.launch(this, MainDispatcherProvider.MAIN, null, new TranslatorConnectionManager$reEnableConversationalSubscriberAudio$1(this, null), 2);
    }

    /**
     * Any exception ends the sequence: if reconnecting throws, pending messages are not resent and
     * no ReconnectedEvent is emitted.
     */
    public final void onNetworkChanged() {
        AppLog.tree.debug("Reconnecting MQTT for Translator after network type change");
        try {
            connectWithGoodbye();
            resendPendingMessages();
            emit(ReconnectedEvent.INSTANCE);
        } catch (Exception e) {
            AppLog.tree.error(e, "Error during MQTT reconnection");
        }
    }

    /**
     * Resends the queued payloads; any that fail to publish go back on the queue for the next
     * call.
     */
    public final void resendPendingMessages() {
        ArrayList arrayList = this.pendingMessages;
        if (arrayList.isEmpty()) {
            return;
        }
        AppLog.tree.debug(StringFormatting.concat(arrayList.size(), "Resending ", " pending messages"));
        // Iterates a copy and clears the live list first, so failed messages can be added back
        // without changing the list being walked. Of three queued messages, if only the second
        // fails, the list holds just that one afterwards.
        ArrayList arrayList2 = new ArrayList<>(arrayList);
        arrayList.clear();
        for (String message : (ArrayList<String>) arrayList2) {
            try {
                MqttConnectionManager connectionManager = this.connectionManager;
                connectionManager.publish(message);
            } catch (Exception e) {
                AppLog.tree.error(e, "Failed to resend message");
                // The loop goes on with the remaining messages after a failure.
                arrayList.add(message);
            }
        }
    }

    // Connects the MQTT client together with the goodbye payload
    public final void connectWithGoodbye() {
        boolean webSocket = SignalingModes.isWebSocket(((StoredRoomPreferences) preferences).signalingMode());
        MqttConnectionManager connectionManager = this.connectionManager;
        PayloadFactory payloadFactory = this.payloadFactory;
        // Both modes connect with the same "goodbye" argument and goodbye payload; only the
        // listener's number differs.
        if (webSocket) {
            connectionManager.connect("goodbye", payloadFactory.getGoodbyePayload(), new GoodbyeConnectListener(this, 0), null);
            return;
        }
        connectionManager.connect("goodbye", payloadFactory.getGoodbyePayload(), new GoodbyeConnectListener(this, 1), null);
    }

    @Override
    public final void execute(String str) {
        // str must not be null. An empty string runs EmptyCommand and anything else a TextCommand,
        // both launched in this scope.
        if (str.length() == 0) {
            Launcher.launch(this, null, null, new TranslatorConnectionManager$execute$1(this, EmptyCommand.INSTANCE, null), 3);
            return;
        }
        TextCommand command = new TextCommand(str);
        Launcher.launch(this, null, null, new TranslatorConnectionManager$execute$1(this, command, null), 3);
    }
}
