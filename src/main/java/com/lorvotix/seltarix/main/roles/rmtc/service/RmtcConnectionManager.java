/*
 * Builds the RMTC session on top of BaseSession. The constructor sets up the session id, payload
 * factory and channels, sends a goodbye, and starts the task launchers. It then picks a WebSocket
 * or OpenTok signals messenger from the stored preferences, starts the media controller if needed,
 * launches the event loop on the main dispatcher, registers the network callbacks and emits
 * StartedEvent. In WebSocket mode, streaming text is published at once when streamReady is set and
 * queued in pendingMessages otherwise. resendPendingMessages drains that queue, and
 * reconnectAfterNetworkChange calls it after sending a fresh goodbye.
 */
package com.lorvotix.seltarix.main.roles.rmtc.service;

import app.core.ChannelFactory;
import app.core.CoroutineLauncher;
import app.core.DispatcherContext;
import app.core.DispatcherProvider;
import app.core.IdentityCommand;
import app.core.LoggerHolder;
import app.core.MainDispatcherHolder;
import app.core.NetworkUtils;
import app.core.NoIdentityCommand;
import app.core.PreferenceStore;
import app.core.ReconnectedEvent;
import app.core.RmtcServiceListener;
import app.core.ScopeOwner;
import app.core.SessionDataStorage;
import app.core.SessionEvent;
import app.core.SessionParams;
import app.core.SessionStateHolder;
import app.core.SignalTransport;
import app.core.StartedEvent;
import app.core.StreamingTextEvent;
import app.core.StringHelpers;
import app.core.SwitchingCallback;
import app.core.SwitchingFunction1;
import app.core.TranslatorRoomInfo;

import android.content.Context;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.connection.monitor.ConnectionMonitor;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.main.roles.speaker.service.SpeakerServiceWiring;
import com.lorvotix.seltarix.main.session.BaseSession;
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger;
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger;
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger;
import com.lorvotix.seltarix.signaling.payload.PayloadFactory;
import com.lorvotix.seltarix.main.session.handlers.SessionTaskLaunchersKt;

import java.util.ArrayList;

import kotlinx.coroutines.flow.g;

public final class RmtcConnectionManager extends BaseSession implements ScopeOwner {
    /**
     * Defaults to "SRC" in the constructor.
     */
    public String languageCode;
    /**
     * Holds the text of the last streaming event handled in WebSocket mode, or "" when that event
     * was not a StreamingTextEvent.
     */
    public String lastText;
    public final kotlinx.coroutines.channels.a mqttChannel;
    /**
     * Holds payload strings waiting for publishToMain. publishStreamingText adds to it, and
     * resendPendingMessages drains it and puts back any that fail.
     */
    public final ArrayList pendingMessages;
    public final PayloadFactory payloadFactory;
    public String sessionId;
    public final SessionStateHolder stateHolder;
    /**
     * While this is false, publishStreamingText queues payloads instead of sending them.
     */
    public boolean streamReady;
    public boolean sessionActive;
    public String activeStreamId;
    public ConnectionMonitor connectionMonitor;

    public RmtcConnectionManager(Context context, final String name, final TranslatorRoomInfo translatorRoomInfo, final ModelRoom modelRoom, MqttConnectionManager webSocketClient, final SessionDataStorage sessionDataStorage) {
        super(context, name, translatorRoomInfo, modelRoom, webSocketClient, sessionDataStorage);
        this.mqttChannel = ChannelFactory.create(-2, 6, null);
        this.lastText = "";
        this.languageCode = "SRC";
        // The inherited sessionParams id is copied into sessionId, the state holder and the
        // payload factory, so all three carry the same id.
        this.sessionId = (String) sessionParams.sessionId;
        this.stateHolder = new SessionStateHolder((String) sessionParams.sessionId, this);
        PayloadFactory payloadFactory = new PayloadFactory((String) sessionParams.sessionId, sessionDataStorage);
        this.payloadFactory = payloadFactory;
        this.pendingMessages = new ArrayList();
        // The payload factory is assigned before this step because sendGoodbye on the next lines
        // reads it.
        this.initialize();
        final SessionParams params = sessionParams;
        this.sendGoodbye();
        final kotlinx.coroutines.channels.a audioOutgoing = this.audioOutgoing;
        final kotlinx.coroutines.channels.a audioIncoming = this.audioIncoming;
        // Every launcher shares the single audioIncoming channel, so all of them feed the same
        // consumer.
        SpeakerServiceWiring.handleSpeakerTasks(this, audioOutgoing, audioIncoming, this.speakerEvents);
        SessionTaskLaunchersKt.handleSubscribeToStreamTasks(this, this.subscribeRequests, audioIncoming);
        SessionTaskLaunchersKt.handleAudioLevelTasks(this, this.audioLevelRequests, this.audioLevelResults);
        SessionTaskLaunchersKt.handlePublisherTasks(this, context, name, this.publisherRequests, audioIncoming, this.publisherState, this, new SwitchingFunction1(8, this));
        final g outgoingMessages = webSocketClient.outgoingMessages;
        SignalsMessenger signalsMessenger;
        // The messenger type is fixed here, once, while the publish methods check the preference
        // again on every call.
        if (NetworkUtils.usesWebSocket(((PreferenceStore) sessionDataStorage).getAllPreferences())) {
            signalsMessenger = new WebSocketSignalsMessenger(this, (SignalTransport) params.transport, outgoingMessages, sessionDataStorage);
        }
        else {
            signalsMessenger = new OpentokSignalsMessenger(this, (SignalTransport) params.transport, outgoingMessages);
        }
        signalsMessenger.registerSignalsChannel(this.signalsChannel);
        SessionTaskLaunchersKt.handleSubscribeToStreamMQTTTasks(this, this.mqttChannel, this.mqttSubscriptions);
        // Only the WebSocket messenger exposes a shared signal flow for the MQTT client to
        // collect.
        if (signalsMessenger instanceof WebSocketSignalsMessenger) {
            webSocketClient.collectOutgoingSignals(this, ((WebSocketSignalsMessenger) signalsMessenger).shareSignalFlow());
        }
        // The media controller is started only when it is not already running, so an existing
        // start is never repeated.
        if (!this.getMediaController().isStarted()) {
            this.getMediaController().start();
        }
        // Touches the dispatcher provider before the main dispatcher is read
        DispatcherContext defaultDispatcher = DispatcherProvider.defaultDispatcher;
        // The event loop runs on the main dispatcher rather than the scope default.
        CoroutineLauncher.launch(this, MainDispatcherHolder.mainDispatcher, null, new RmtcConnectionManager$eventLoop$1(this, null), 2);
        // The second callback receives the previous and new network types and reconnects MQTT.
        this.setNetworkCallbacks(new SwitchingCallback(4, this), new NetworkTypeChangeHandler(this, webSocketClient));
        // Emitted last, after every channel, launcher and callback is in place.
        this.emitEvent(new StartedEvent(true));
    }

    /**
     * Does nothing outside WebSocket mode, and lastText then stays unchanged. For an event that is
     * not a StreamingTextEvent, an empty-text payload is still published or queued.
     */
    public static final void publishStreamingText(RmtcConnectionManager streamStateService, SessionEvent event) {
        final PayloadFactory payloadFactory = streamStateService.payloadFactory;
        if (NetworkUtils.usesWebSocket(((PreferenceStore) streamStateService.sessionDataStorage).getAllPreferences())) {
            String text;
            if (event instanceof StreamingTextEvent) {
                text = ((StreamingTextEvent) event).text;
            }
            else {
                text = "";
            }
            streamStateService.lastText = text;
            // Until the stream is ready, payloads are queued for resendPendingMessages()
            if (streamStateService.streamReady) {
                streamStateService.client.publishToMain(payloadFactory.getStreamingPayload(text));
            }
            else {
                streamStateService.pendingMessages.add(payloadFactory.getStreamingPayload(text));
            }
        }
    }

    /**
     * Unlike streaming text, this payload is never queued, and it is dropped when WebSocket mode
     * is off.
     */
    public static final void publishIfWebSocket(RmtcConnectionManager streamStateService, String payload) {
        if (NetworkUtils.usesWebSocket(((PreferenceStore) streamStateService.sessionDataStorage).getAllPreferences())) {
            streamStateService.client.publishToMain(payload);
        }
    }

    @Override
    public final void execute(String identity) {
        // An empty identity becomes NoIdentityCommand, and a null identity throws
        // NullPointerException on length().
        if (identity.length() == 0) {
            CoroutineLauncher.launch(this, null, null, new RmtcConnectionManager$execute$1(this, NoIdentityCommand.INSTANCE, null), 3);
            return;
        }
        final IdentityCommand identityCommand = new IdentityCommand(identity);
        CoroutineLauncher.launch(this, null, null, new RmtcConnectionManager$execute$1(this, identityCommand, null), 3);
    }

    /**
     * The steps run as goodbye, then resend, then ReconnectedEvent. An exception stops the
     * remaining steps and is only logged, although per-message resend failures are caught inside
     * resendPendingMessages.
     */
    public final void reconnectAfterNetworkChange() {
        LoggerHolder.logger.log("Reconnecting MQTT for RMTC after network type change");
        try {
            this.sendGoodbye();
            this.resendPendingMessages();
            this.emitEvent(ReconnectedEvent.INSTANCE);
        }
        catch (final Exception ex) {
            LoggerHolder.logger.logError(ex, "Error during MQTT reconnection");
        }
    }

    /**
     * Sends queued messages without checking streamReady.
     */
    public final void resendPendingMessages() {
        final ArrayList pendingMessages = this.pendingMessages;
        if (!pendingMessages.isEmpty()) {
            LoggerHolder.logger.log(StringHelpers.format(pendingMessages.size(), "Resending ", " pending messages"));
            // The copy is sent while the original list is cleared, so failed messages go back into
            // an empty list and are not retried in this pass. For example, with three queued
            // messages and a failure on the second, only that message remains.
            final ArrayList<String> messages = new ArrayList<String>(pendingMessages);
            pendingMessages.clear();
            for (final String s : messages) {
                try {
                    this.client.publishToMain(s);
                }
                catch (final Exception ex) {
                    LoggerHolder.logger.logError(ex, "Failed to resend message");
                    pendingMessages.add(s);
                }
            }
        }
    }

    /**
     * Both branches send the same "goodbye" message and payload. The only difference is the
     * listener argument: 0 in WebSocket mode and 1 otherwise.
     */
    public final void sendGoodbye() {
        boolean webSocketMode = NetworkUtils.usesWebSocket(((PreferenceStore) this.sessionDataStorage).getAllPreferences());
        final PayloadFactory payloadFactory = this.payloadFactory;
        if (webSocketMode) {
            final MqttConnectionManager client = this.client;
            client.sendMessage("goodbye", payloadFactory.getGoodbyePayload(), new RmtcServiceListener(this, 0), null);
        }
        else {
            final MqttConnectionManager client = this.client;
            client.sendMessage("goodbye", payloadFactory.getGoodbyePayload(), new RmtcServiceListener(this, 1), null);
        }
    }
}
