/*
 * Runs an interpreter's session. The constructor records the source and target languages and seeds
 * the previous-language fields from the room's first languages. It then starts task handlers for
 * connecting, subscribing, video, audio levels, publishing and MQTT subscriptions. It picks a
 * web-socket or other signals messenger from the stored preferences, starts the stream manager and
 * the event loop, and watches for network changes. The static helpers publish interpreter and
 * publishing state through the payload factory, execute turns text into a queued task, and
 * sendGoodbye announces departure.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service;

import app.core.ActionConstants;
import app.core.Assertions;
import app.core.CoroutineCanceller;
import app.core.CoroutineLauncher;
import app.core.CoroutineName;
import app.core.ListUtils;
import app.core.DispatchLambda;
import app.core.DispatcherContext;
import app.core.Dispatchers;
import app.core.EmptyTask;
import app.core.EventTracker;
import app.core.HandlerHolder;
import kotlin.jvm.internal.Intrinsics;
import app.core.JsonDefaults;
import app.core.MainDispatcherLoader;
import app.core.PreferenceStore;
import app.core.ResourceUtils;
import app.core.SelectionState;
import app.core.SessionConfig;
import app.core.SessionControl;
import app.core.SessionDataStorage;
import app.core.SignalTransport;
import app.core.TextTask;
import app.core.TranslatorRoomInfo;
import app.core.ByteUtils;

import android.content.Context;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.main.session.BasePublishableConnectionManager;
import com.lorvotix.seltarix.main.session.handlers.SessionTaskLaunchersKt;
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger;
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger;
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger;
import com.lorvotix.seltarix.signaling.payload.PayloadFactory;

import java.util.LinkedHashSet;

import kotlinx.coroutines.flow.g;

public final class InterpreterConnectionManager extends BasePublishableConnectionManager implements SessionControl {
    /**
     * Created empty in the constructor.
     */
    public final LinkedHashSet languageSet;
    public final LanguageInfo sourceLanguage;
    /**
     * Starts as the room's first source language; updateInterpreterState replaces it with the
     * current source unless their display names match.
     */
    public LanguageInfo previousSourceLanguage;
    /**
     * Starts as the room's first target language and is updated by the same display-name rule as
     * the source.
     */
    public LanguageInfo previousTargetLanguage;
    public boolean isPublishing;
    public boolean isSubscribed;
    public boolean isConnected;
    /**
     * Read by the MQTT subscribe-task handler started in the constructor.
     */
    public final kotlinx.coroutines.channels.a mqttTaskChannel;
    /**
     * Built from the session token and storage; every payload this class publishes comes from it.
     */
    public final PayloadFactory payloadFactory;
    public final EventTracker eventTracker;
    public final LanguageInfo targetLanguage;

    public InterpreterConnectionManager(Context context, String clientId, TranslatorRoomInfo translatorRoomInfo, ModelRoom modelRoom, MqttConnectionManager mqttConnectionManager, SessionDataStorage sessionDataStorage, LanguageInfo languageInfo, LanguageInfo languageInfo2) {
        super(context, clientId, translatorRoomInfo, modelRoom, mqttConnectionManager, sessionDataStorage);
        // Reading outgoingMessages first means a null MQTT client throws NullPointerException
        // here, before any other setup.
        g outgoingMessages = mqttConnectionManager.outgoingMessages;
        // Of the constructor's arguments only sessionDataStorage is checked; it is also cast to
        // PreferenceStore further down, so it has to be one.
        Intrinsics.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sourceLanguage = languageInfo;
        this.targetLanguage = languageInfo2;
        this.mqttTaskChannel = SelectionState.createChannel(-2, 6, null);
        this.payloadFactory = new PayloadFactory((String) this.config.sessionToken, sessionDataStorage);
        // Tracks events for this manager under the session token and the room event's id.
        this.eventTracker = new EventTracker(this, (String) this.config.sessionToken, modelRoom.getEvent().eventId);
        this.previousSourceLanguage = (LanguageInfo) ListUtils.first(ByteUtils.getSourceLanguages(modelRoom));
        this.previousTargetLanguage = (LanguageInfo) ListUtils.first(JsonDefaults.getTargetLanguages(modelRoom));
        LanguageInfo initialSourceLanguage = (LanguageInfo) ListUtils.first(ByteUtils.getSourceLanguages(modelRoom));
        this.languageSet = new LinkedHashSet();
        // Configures the audio device before any task handler starts.
        configureAudioDevice();
        SessionConfig sessionConfig = this.config;
        kotlinx.coroutines.channels.a taskChannel = this.taskChannel;
        kotlinx.coroutines.channels.a signalsResultChannel = this.signalsResultChannel;
        kotlinx.coroutines.channels.a notifyChannel = this.notifyChannel;
        Intrinsics.checkNotNullParameter(taskChannel, "taskChannel");
        Intrinsics.checkNotNullParameter(signalsResultChannel, "signalsResultChannel");
        Intrinsics.checkNotNullParameter(notifyChannel, "notifyChannel");
        DispatcherContext dispatcherContext = Dispatchers.defaultDispatcher;
        HandlerHolder handlerHolder = MainDispatcherLoader.mainDispatcher;
        CoroutineName coroutineName = new CoroutineName("Interpreter connection tasks");
        // getClass() fails fast with NullPointerException if the main dispatcher is null.
        handlerHolder.getClass();
        // The connection-task coroutine runs on the main dispatcher under the name "Interpreter
        // connection tasks". It reads taskChannel, reports to notifyChannel and also receives
        // signalsResultChannel.
        CoroutineLauncher.launch(this, Assertions.combineContext(handlerHolder, coroutineName), null, new InterpreterSessionHandlerKt$handleConnectionToSessionTasks$1(taskChannel, this, notifyChannel, signalsResultChannel, null), 2);
        SessionTaskLaunchersKt.handleSubscribeToStreamTasks(this, this.subscribeChannel, notifyChannel);
        SessionTaskLaunchersKt.handleVideoTasks(this, this.videoChannel, notifyChannel);
        SessionTaskLaunchersKt.handleAudioLevelTasks(this, this.audioLevelChannel, this.audioLevelSink);
        // The manager is passed both as the launching scope and again later in the argument list.
        SessionTaskLaunchersKt.handlePublisherTasks(this, context, clientId, this.publisherTaskChannel, notifyChannel, this.signalsChannel, this, ActionConstants.INSTANCE);
        PreferenceStore preferenceStore = (PreferenceStore) sessionDataStorage;
        // If the stored preferences select web-socket mode, a WebSocketSignalsMessenger that also
        // gets the storage is used; otherwise an OpentokSignalsMessenger is used. Both send
        // through the client's outgoing messages.
        SignalsMessenger webSocketSignalsMessenger = ResourceUtils.isWebSocketMode(preferenceStore.getAllPreferences()) ? new WebSocketSignalsMessenger(this, (SignalTransport) sessionConfig.signalTransport, outgoingMessages, sessionDataStorage) : new OpentokSignalsMessenger(this, (SignalTransport) sessionConfig.signalTransport, outgoingMessages);
        // Results from the messenger go to signalsResultChannel, the same channel handed to the
        // connection-task coroutine.
        webSocketSignalsMessenger.registerSignalsChannel(signalsResultChannel);
        // MQTT subscribe tasks are read from mqttTaskChannel and reported on signalChannel, which
        // is a different channel from signalsChannel.
        SessionTaskLaunchersKt.handleSubscribeToStreamMQTTTasks(this, this.mqttTaskChannel, this.signalChannel);
        // Only the web-socket messenger exposes a shared signal flow, which the MQTT client then
        // collects in this manager's scope.
        if (webSocketSignalsMessenger instanceof WebSocketSignalsMessenger mSignalsMessenger) {
            mqttConnectionManager.collectOutgoingSignals(this, mSignalsMessenger.shareSignalFlow());
        }
        // The stream manager is started only if it is not already running.
        if (!getStreamManager().isRunning()) {
            getStreamManager().start();
        }
        // The event loop is launched on the main dispatcher after everything above is set up;
        // unlike the connection-task coroutine, it gets no coroutine name.
        CoroutineLauncher.launch(this, handlerHolder, null, new InterpreterConnectionManager$eventLoop$1(this, null), 2);
        // Watches connectivity, using InterpreterNetworkSwitchHandler for changes of network type.
        observeConnectivity(new DispatchLambda(20, this), new InterpreterNetworkSwitchHandler(this, mqttConnectionManager));
    }

    /**
     * For each of target and source: if the current language's display name equals the previous
     * one's, the previous object is kept, otherwise the current one replaces it. For example, with
     * previous target French and current target Spanish, previousTargetLanguage becomes Spanish.
     * It then publishes three messages: a state payload to main carrying the user role, both
     * language codes and the two strings, a publishing status of false to the interpreter, and a
     * set-room payload to the interpreter with the target's display name.
     */
    public static final void updateInterpreterState(InterpreterConnectionManager manager, String str, String str2) {
        PayloadFactory payloadFactory = manager.payloadFactory;
        MqttConnectionManager mqttConnectionManager = manager.networkClient;
        LanguageInfo languageInfo = manager.targetLanguage;
        Context context = manager.context;
        LanguageInfo languageInfo2 = CoroutineCanceller.getDisplayName(languageInfo, context).equals(CoroutineCanceller.getDisplayName(manager.previousTargetLanguage, context)) ? manager.previousTargetLanguage : languageInfo;
        manager.previousTargetLanguage = languageInfo2;
        LanguageInfo languageInfo3 = manager.sourceLanguage;
        LanguageInfo languageInfo4 = CoroutineCanceller.getDisplayName(languageInfo3, context).equals(CoroutineCanceller.getDisplayName(manager.previousSourceLanguage, context)) ? manager.previousSourceLanguage : languageInfo3;
        manager.previousSourceLanguage = languageInfo4;
        // A null language yields a null code in the state payload.
        String langCode = languageInfo4 != null ? languageInfo4.getLangCode() : null;
        String langCode2 = languageInfo2 != null ? languageInfo2.getLangCode() : null;
        mqttConnectionManager.publishToMain(payloadFactory.getInterpreterStatePayload(manager.room.getUserRole(), langCode, langCode2, str, str2));
        mqttConnectionManager.publishToInterpreter(payloadFactory.getInterpreterSetPublishingStatusPayload(false));
        mqttConnectionManager.publishToInterpreter(payloadFactory.getInterpreterSetRoomPayload(CoroutineCanceller.getDisplayName(languageInfo2, context)));
    }

    /**
     * Does nothing when str is null. Otherwise it sends the publishing flag to the interpreter,
     * then to main either a start payload with str as both arguments or a stop payload with str.
     */
    public static final void updatePublishingState(InterpreterConnectionManager manager, String str, boolean publishing) {
        MqttConnectionManager mqttConnectionManager = manager.networkClient;
        PayloadFactory payloadFactory = manager.payloadFactory;
        if (str != null) {
            mqttConnectionManager.publishToInterpreter(payloadFactory.getInterpreterSetPublishingStatusPayload(publishing));
            mqttConnectionManager.publishToMain(publishing ? payloadFactory.getInterpreterStartPublishPayload(str, str) : payloadFactory.getInterpreterStopPublishPayload(str));
        }
    }

    /**
     * An empty string queues EmptyTask and any other string a TextTask; a null string throws at
     * length(). Each call launches its own coroutine.
     */
    @Override
    public final void execute(String str) {
        if (str.length() == 0) {
            CoroutineLauncher.launch(this, null, null, new InterpreterConnectionManager$execute$1(this, EmptyTask.INSTANCE, null), 3);
            return;
        }
        TextTask textTask = new TextTask(str);
        CoroutineLauncher.launch(this, null, null, new InterpreterConnectionManager$execute$1(this, textTask, null), 3);
    }

    @Override
    public final void sendGoodbye() {
        MqttConnectionManager mqttConnectionManager = this.networkClient;
        // Goodbye is sent only while the client is connected: the same payload goes to the
        // interpreter first, then to main.
        if (mqttConnectionManager.isConnected()) {
            PayloadFactory payloadFactory = this.payloadFactory;
            mqttConnectionManager.publishToInterpreter(payloadFactory.getGoodbyePayload());
            mqttConnectionManager.publishToMain(payloadFactory.getGoodbyePayload());
        }
    }
}
