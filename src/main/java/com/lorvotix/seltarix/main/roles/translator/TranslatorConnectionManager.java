package com.lorvotix.seltarix.main.roles.translator;

import app.core.BaseTask;
import app.core.LoggerHolder;
import app.core.SessionCredentials;
import app.core.SignalingModes;
import app.core.SubscriberAudioController;
import app.core.TranslatorRoomInfo;

import android.content.Context;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveTranslationController;
import com.lorvotix.seltarix.main.session.SessionConnectionManager;
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber;
import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice;
import com.lorvotix.seltarix.signaling.payload.PayloadFactory;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

/**
 * Translator room session: sets up signalling, audio and the MQTT connection, and queues speech
 * payloads while not connected.
 */
public final class TranslatorConnectionManager extends SessionConnectionManager {
    public static final int DEFAULT_VALUE = 0;
    public boolean audioEnabled;
    public boolean connected;
    public String conversationalStreamId;
    public String lastStreamId;
    public String currentStreamId;
    public boolean muteRequested;
    public boolean reEnableRequested;
    public String lastText = "";
    public String sourceLanguage = "SRC";
    /**
     * The session the manager is built for (the base's session token argument); the service
     * sets it again from the connect task.
     */
    public String sessionId = getSessionToken();
    /** The incoming session's credentials, set by the connect task before the manager connects. */
    public SessionCredentials callback;
    /** The outgoing language's session (VmTranslator.connectSecondary) and whether its audio is muted. */
    public SessionCredentials secondary;
    public boolean secondaryAudioMuted;
    /** The session of the outgoing language the translator listens to; null until it has one. */
    public String selectedListeningSessionId;
    /** The subscribers of the incoming and secondary sessions, by stream id. */
    public final LinkedHashMap<String, SeltarixStreamSubscriber> subscribers = new LinkedHashMap<>();
    public final LinkedHashMap<String, SeltarixStreamSubscriber> secondarySubscribers = new LinkedHashMap<>();
    /**
     * Set by the connect task (TranslatorActionDispatcher): in consecutive mode the controller the
     * captured audio goes to, with the subscriber kept but muted; in conversational mode the check
     * whether the active speaker is muted. The subscriber's audio switches are in subscriberAudio.
     */
    public ConsecutiveTranslationController audioRouter;
    public boolean subscriberMuted;
    public Function0<Boolean> mutedCheck;
    public final SubscriberAudioController subscriberAudio = new SubscriberAudioController();
    /** The view model's connection monitor, set by the connect task when the service has one. */
    public OpenTokConnectionMonitor connectionMonitor;
    public final TranslatorSessions sessions;
    public final PayloadFactory payloadFactory;
    public final ArrayList<String> pendingMessages;
    public final SessionDataStorage preferences;
    public final MqttConnectionManager connectionManager;

    public TranslatorConnectionManager(Context context, String instance, TranslatorRoomInfo translatorRoomInfo, ModelRoom roomData, MqttConnectionManager connectionClient, SessionDataStorage preferences) {
        super(context, instance, translatorRoomInfo, roomData, connectionClient, preferences);
        this.preferences = preferences;
        this.connectionManager = connectionClient;
        this.payloadFactory = new PayloadFactory(instance, preferences);
        this.pendingMessages = new ArrayList<>();
        this.sessions = new TranslatorSessions(this, context);
        // The compiled form's setUp(): the app's audio device, mono 16 kHz.
        configureAudioDevice();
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
        // The MQTT connection is opened before the sessions connect.
        connectWithGoodbye();
        // A change of network type reconnects MQTT and resends what is queued.
        observeConnectivity(status -> kotlin.Unit.INSTANCE, (type, previous) -> {
            onNetworkChanged();
            return kotlin.Unit.INSTANCE;
        });
    }

    public final void setCallback(SessionCredentials credentials) {
        this.callback = credentials;
    }

    /** Connects the incoming session with the credentials the connect task set. */
    public final void connect() {
        if (callback != null) {
            sessions.connectIncoming(callback);
        }
    }

    /** Connects the outgoing language's session beside the incoming one (VmTranslator). */
    public final void connectSecondary(SessionCredentials credentials) {
        this.secondary = credentials;
        sessions.connectSecondary(credentials);
    }

    public final void setSecondaryAudioMuted(boolean muted) {
        this.secondaryAudioMuted = muted;
        for (SeltarixStreamSubscriber subscriber : secondarySubscribers.values()) {
            subscriber.setSubscribeToAudio(!muted);
        }
    }

    @Override
    public void shutdown() {
        sessions.disconnectAll();
        super.shutdown();
    }

    /**
     * Acts only in WebSocket mode. An event without text (null) sends empty text, and lastText
     * is updated whether or not the payload goes out now.
     */
    public static final void onSpeechEvent(TranslatorConnectionManager translatorConnectionManager, String speechText) {
        PayloadFactory payloadFactory = translatorConnectionManager.payloadFactory;
        if (SignalingModes.isWebSocket(translatorConnectionManager.preferences.getSignalingType())) {
            String text;
            if (speechText != null) {
                text = speechText;
            } else {
                text = "";
            }
            translatorConnectionManager.lastText = text;
            if (translatorConnectionManager.connected) {
                translatorConnectionManager.connectionManager.publishToMain(payloadFactory.getStreamingPayload(text));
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
        if (SignalingModes.isWebSocket(translatorConnectionManager.preferences.getSignalingType())) {
            translatorConnectionManager.connectionManager.publishToMain(str);
        }
    }

    // The conversational stream's subscriber audio, switched off and on again.
    public final void muteSubscriberAudio() {
        muteRequested = true;
        sessions.setConversationalAudio(false);
    }

    public final void reEnableSubscriberAudio() {
        reEnableRequested = true;
        sessions.setConversationalAudio(true);
    }

    /**
     * Any exception ends the sequence: if reconnecting throws, pending messages are not resent.
     */
    public final void onNetworkChanged() {
        LoggerHolder.logger.debug("Reconnecting MQTT for Translator after network type change");
        try {
            // Queued until the reconnect's callback; a live client is kept and no callback runs.
            connected = connectionManager.isConnected();
            connectWithGoodbye();
            resendPendingMessages();
        } catch (Exception e) {
            LoggerHolder.logger.logError(e, "Error during MQTT reconnection");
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
        LoggerHolder.logger.debug("Resending " + arrayList.size() + " pending messages");
        // Iterates a copy and clears the live list first, so failed messages can be added back
        // without changing the list being walked. Of three queued messages, if only the second
        // fails, the list holds just that one afterwards.
        ArrayList arrayList2 = new ArrayList<>(arrayList);
        arrayList.clear();
        for (String message : (ArrayList<String>) arrayList2) {
            try {
                connectionManager.publishToMain(message);
            } catch (Exception e) {
                LoggerHolder.logger.logError(e, "Failed to resend message");
                // The loop goes on with the remaining messages after a failure.
                arrayList.add(message);
            }
        }
    }

    // Connects the MQTT client together with the goodbye payload
    public final void connectWithGoodbye() {
        boolean webSocket = SignalingModes.isWebSocket(preferences.getSignalingType());
        // Both modes connect with the same "goodbye" argument and goodbye payload; once connected,
        // the queued payloads go out (in WebSocket mode the signals travel over this connection).
        connectionManager.connect("goodbye", payloadFactory.getGoodbyePayload(), new BaseTask() {
            @Override
            public void onConnected() {
                connected = true;
                if (webSocket) {
                    resendPendingMessages();
                }
            }
        }, null);
    }
}
