/*
 * Owns one MQTT client for the signed-in user. connect builds a fresh MqttAndroidClient with the
 * user's credentials, a keep-alive and an optional last will. disconnect and reconnect tear that
 * client down through closeClient, and publish sends payloads or queues them while no client is
 * connected. connect and reconnect each enforce a one-second backoff: reconnect either defers
 * itself onto a coroutine job, or closes the live client, resets the connect backoff and calls
 * connect with the stored last will. A single captioning topic is tracked and subscribed, swapped
 * or dropped, and connection milestones are reported to Analytics through logEvent.
 */
package com.com.lorvotix.seltarix.networking;

import app.core.BaseTask;
import app.core.Checks;
import app.core.DisconnectListener;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferenceStore;
import app.core.RangeUtils;
import app.core.ServerConfig;
import app.core.StringsUtil;
import app.core.StringUtils;

import android.app.Application;

import com.com.lorvotix.seltarix.networking.models.QueuedMessage;
import com.lorvotix.seltarix.analytics.Analytics;
import com.lorvotix.seltarix.core.utils.Preconditions;

import info.mqtt.android.service.Ack;
import info.mqtt.android.service.MqttAndroidClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import com.lorvotix.seltarix.core.utils.CoreExtKt;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import org.jetbrains.annotations.NotNull;

/**
 * Every field is public and mutable, so mqttClient, captioningTopic and the counters can also
 * change from outside; the methods re-read mqttClient before each client call instead of trusting
 * an earlier local.
 */
public final class MqttConnectionManager {
    /**
     * Minimum gap shared by both backoffs: connect skips attempts closer than this to the last
     * one, and reconnect defers by what remains of it.
     */
    private static final long CONNECT_RETRY_INTERVAL_MS = 1000L;
    /**
     * Extra buffer capacity of outgoingMessages; when 64 values are waiting, the oldest is
     * dropped.
     */
    private static final int MAX_MESSAGE_QUEUE_SIZE = 64;
    /**
     * Quiesce timeout for the timed disconnect in closeClient, used only when mask bit 4 is clear.
     */
    private static final long MQTT_CLOSE_TIMEOUT_MS = 2000L;
    /**
     * Keep-alive interval put on every connect's options.
     */
    private static final int MQTT_KEEP_ALIVE_SECONDS = 30;

    /**
     * Full subscribed captioning topic, or empty when there is none; disconnect, reconnect and
     * updateCaptioningTopic test its length to mean "no topic".
     */
    public String captioningTopic;
    /**
     * The current client, null between a teardown and a successful connect call; connect assigns
     * it only after the client's connect returns without throwing.
     */
    public MqttAndroidClient mqttClient;
    /**
     * Kept across connects: a null callback passed to connect leaves it unchanged, reconnect
     * prefers it over its own argument, and it receives onConnectFailed when connect throws.
     */
    public BaseTask connectCallback;
    // The last will and audience of the last connect attempt, which a reconnect keeps.
    public String lastWillTopic;
    public String lastWillMessage;
    public String lastEventId;

    public boolean connectPending;
    /**
     * Incremented whenever connect builds a new client and on every manual disconnect.
     */
    public int connectionGeneration;

    public boolean reconnectScheduled;
    public boolean shuttingDown;
    /**
     * Pending deferred reconnect; reconnect launches a new one only when this is null or inactive,
     * and clears it when it runs undeferred.
     */
    public Job reconnectJob;
    /**
     * Wall-clock millis of the last connect that got past the backoff; 0 turns off connect's
     * backoff check, which reconnect uses after tearing down a live client.
     */
    public long lastConnectAttempt;
    /**
     * Wall-clock millis of the last undeferred reconnect; it starts at 0, so the first reconnect
     * always proceeds.
     */
    public long lastReconnectAttempt;
    public final Application appContext;
    public final PreferenceStore userSession;
    /**
     * Supplies mqttUrl, used as the server URI and reported in every logEvent call.
     */
    public final ServerConfig coroutineScope;
    /**
     * On every disconnect these topics are unsubscribed, when the client is connected, and then
     * emptied.
     */
    public final LinkedHashSet subscribedTopics;
    /**
     * Messages queued while no client is connected; not final because resendFailedMessages swaps
     * in a fresh list before draining.
     */
    public ArrayList pendingMessages;
    /**
     * Payloads handed to the client, each added just before its publish call.
     */
    public final ArrayList inFlightPayloads;
    public final MutableSharedFlow<String> outgoingMessages;
    /**
     * Topic used when publish is given a null topic.
     */
    public final String defaultTopic;

    /**
     * One-shot flag: the next disconnect clears it and returns without touching the client.
     */
    public boolean suppressDisconnect;
    public boolean outgoingFlowStarted;

    /**
     * Starts with no client, an empty captioning topic and empty collections; the outgoing flow
     * has no replay and buffers up to 64 values, dropping the oldest instead of suspending the
     * sender.
     */
    public MqttConnectionManager(@NotNull Application appContext, @NotNull PreferenceStore userSession, @NotNull ServerConfig coroutineScope) {

        super();
        this.appContext = appContext;
        this.userSession = userSession;
        this.coroutineScope = coroutineScope;
        this.captioningTopic = "";
        this.subscribedTopics = new LinkedHashSet();
        this.pendingMessages = new ArrayList();
        this.inFlightPayloads = new ArrayList();
        this.outgoingMessages = SharedFlowKt.MutableSharedFlow(0, MAX_MESSAGE_QUEUE_SIZE, BufferOverflow.DROP_OLDEST);
        this.defaultTopic = "main";
    }

    // mask bit 4 drops the callback, bit 8 drops the event id
    public static void reconnect$default(MqttConnectionManager obj, BaseTask callback, String eventId, int mask) {
        String replayCaptioningTopic;
        BaseTask reconnectCallback;
        replayCaptioningTopic = eventId;
        reconnectCallback = callback;
        // For example, mask 12 clears both, so reconnect runs with a null callback and a null
        // event id.
        if ((mask & 4) != 0) {
            reconnectCallback = null;
        }
        if ((mask & 8) != 0) {
            replayCaptioningTopic = null;
        }
        obj.reconnect(reconnectCallback, replayCaptioningTopic);
    }

    // mask bit 2: check the connection state first, bit 4: skip the timed disconnect,
    // bit 8: use the current connection generation
    public static void closeClient(MqttConnectionManager manager, MqttAndroidClient mqttClient, String reason, int generation, int mask) {
        // Stays true when bit 2 is clear, so the client is disconnected without being asked first.
        boolean connected = true;
        boolean checkConnected = (mask & 2) != 0;
        long disconnectTimeout;
        if ((mask & 4) != 0) {
            disconnectTimeout = 0L;
        } else {
            disconnectTimeout = MQTT_CLOSE_TIMEOUT_MS;
        }
        // The generation only reaches the DisconnectListener of the timed path below, so for masks
        // 12 and 14 it goes unused.
        if ((mask & 8) != 0) {
            generation = manager.connectionGeneration;
        }
        if (checkConnected) {
            connected = isClientConnected(mqttClient);
        }
        Object unit = Unit.INSTANCE;
        // Timed path: only a connected client gets the 2000 ms disconnect with a listener; close
        // and unregister run here only if starting that disconnect throws, otherwise nothing more
        // is done in this method.
        if (connected && disconnectTimeout > 0L) {
            Object disconnectResult;
            try {
                disconnectResult = mqttClient.disconnect(disconnectTimeout, null, new DisconnectListener(reason, manager, generation, mqttClient));
            } catch (Throwable th) {
                disconnectResult = ResultKt.createFailure(th);
            }
            Throwable disconnectError = (disconnectResult instanceof Result.Failure ? ((Result.Failure) disconnectResult).exception : null);
            if (disconnectError != null) {
                LoggerHolder.logger.warn(disconnectError, "MQTT disconnect threw while ".concat(reason));
                Object unregisterResult;
                try {
                    // On this fallback, unregister comes before close, the reverse of the untimed
                    // path.
                    mqttClient.unregisterResources();
                    unregisterResult = unit;
                } catch (Throwable th) {
                    unregisterResult = ResultKt.createFailure(th);
                }
                Throwable unregisterError = (unregisterResult instanceof Result.Failure ? ((Result.Failure) unregisterResult).exception : null);
                if (unregisterError != null) {
                    LoggerHolder.logger.warn(unregisterError, "MQTT unregisterResources failed while ".concat(reason));
                }
                Object closeResult = unit;
                try {
                    mqttClient.close();
                } catch (Throwable th) {
                    closeResult = ResultKt.createFailure(th);
                }
                Throwable closeError = (closeResult instanceof Result.Failure ? ((Result.Failure) closeResult).exception : null);
                if (closeError != null) {
                    LoggerHolder.logger.warn(closeError, "MQTT close failed while ".concat(reason));
                }
            }
        } else {
            // Untimed path, taken for masks 12 and 14 or for an unconnected client under mask 2:
            // disconnect only if connected, then close and unregister; each step logs and swallows
            // its own failure, so the next step still runs.
            if (connected) {
                Object disconnectResult;
                try {
                    disconnectResult = mqttClient.disconnect();
                } catch (Throwable th) {
                    disconnectResult = ResultKt.createFailure(th);
                }
                Throwable disconnectError = (disconnectResult instanceof Result.Failure ? ((Result.Failure) disconnectResult).exception : null);
                if (disconnectError != null) {
                    LoggerHolder.logger.warn(disconnectError, "MQTT disconnect failed while ".concat(reason));
                }
            }
            Object closeResult;
            try {
                mqttClient.close();
                closeResult = unit;
            } catch (Throwable th) {
                closeResult = ResultKt.createFailure(th);
            }
            Throwable closeError = (closeResult instanceof Result.Failure ? ((Result.Failure) closeResult).exception : null);
            if (closeError != null) {
                LoggerHolder.logger.warn(closeError, "MQTT close failed while ".concat(reason));
            }
            Object unregisterResult = unit;
            try {
                mqttClient.unregisterResources();
            } catch (Throwable th) {
                unregisterResult = ResultKt.createFailure(th);
            }
            Throwable unregisterError = (unregisterResult instanceof Result.Failure ? ((Result.Failure) unregisterResult).exception : null);
            if (unregisterError != null) {
                LoggerHolder.logger.warn(unregisterError, "MQTT unregisterResources failed while ".concat(reason));
            }
        }
    }

    /**
     * A client whose isConnected throws reads as disconnected, and a warning is logged instead of
     * the exception propagating.
     */
    public static boolean isClientConnected(MqttAndroidClient client) {
        Object result;
        try {
            result = client.isConnected();
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
        if (error != null) {
            LoggerHolder.logger.warn(error, "MQTT isConnected failed; treating as disconnected");
        }
        return (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
    }

    public final boolean hasClient() {
        return this.mqttClient != null;
    }

    /**
     * Starts an asynchronous connect whose outcome goes to an MqttConnectListener built with this
     * manager, the event id and the new client; only a synchronous throw is handled here.
     */
    public final void connect(String lastWillTopic, String lastWillMessage, BaseTask callback, String eventId) {
        long connectTimeSinceLast;
        String nullCause;
        MqttAndroidClient connectClient;
        MqttConnectOptions connectOptions;
        String clientId;
        char[] tokenChars;
        Preconditions.INSTANCE.check();
        long connectNow = System.currentTimeMillis();
        long previousAttempt = this.lastConnectAttempt;
        connectTimeSinceLast = connectNow - previousAttempt;
        // A skip needs a prior attempt and a gap from 0 up to 999 ms. For example, a last attempt
        // at 10000 and now 10600 gives 600, so the call returns; a clock that moved backwards
        // gives a negative gap, and the call proceeds.
        if (previousAttempt > 0L && 0L <= connectTimeSinceLast && connectTimeSinceLast < CONNECT_RETRY_INTERVAL_MS) {
            LoggerHolder.logger.debug("MQTT connect skipped due to backoff: " + connectTimeSinceLast + "ms since last attempt");
            return;
        }
        // Stamped before the already-connected check, so even a call that then returns early opens
        // a new one-second window.
        this.lastConnectAttempt = connectNow;
        Logger logger = LoggerHolder.logger;
        PreferenceStore preferenceStore = this.userSession;
        logger.debug(StringUtils.concat("User id = ", preferenceStore.getUserId()));
        logger.debug("MQTT connect invoked (captioningTopic=" + this.captioningTopic + ", hasCallback=" + (callback != null || this.connectCallback != null) + ")");
        MqttAndroidClient staleClient = this.mqttClient;
        // A connected client is kept as is; the callback, last will and event id are not updated.
        if (staleClient != null && isClientConnected(staleClient)) {
            logger.debug("MQTT connect: client already connected, skipping new connection");
            return;
        }
        if (staleClient != null) {
            logger.debug("MQTT connect: disposing stale client before reconnect");
            // Mask 12 forces the untimed path: disconnect without checking the connection, then
            // close and unregister.
            closeClient(this, staleClient, "dispose stale client before connect", 0, 12);
        }
        this.mqttClient = null;
        // New generation for the client built below.
        this.connectionGeneration++;
        if (callback != null) {
            this.connectCallback = callback;
        }
        this.lastWillTopic = lastWillTopic;
        this.lastWillMessage = lastWillMessage;
        this.lastEventId = eventId;
        String serverUri = this.coroutineScope.mqttUrl;
        // The user id doubles as client id and user name; without one, the client id becomes
        // "paho" plus nanoTime, while setUserName still receives the null id.
        clientId = preferenceStore.getUserId();
        if (clientId == null) {
            clientId = "paho" + System.nanoTime();
        }
        connectClient = new MqttAndroidClient(this.appContext, serverUri, clientId, Ack.AUTO_ACK);
        MqttConnectionCallback connectionCallback = new MqttConnectionCallback(this);
        // Exactly one MqttConnectionCallback is registered on this client.
        connectClient.setCallback(connectionCallback);
        try {
            connectOptions = new MqttConnectOptions();
            // With clean session off, the broker keeps this client id's subscriptions and queued
            // messages between connects.
            connectOptions.setCleanSession(false);
            connectOptions.setUserName(this.userSession.getUserId());
            String mqttToken = this.userSession.getPassword();
            if (mqttToken != null) {
                tokenChars = mqttToken.toCharArray();
            } else {
                tokenChars = null;
            }
            if (tokenChars != null) {
                connectOptions.setPassword(tokenChars);
            }
            connectOptions.setKeepAliveInterval(MQTT_KEEP_ALIVE_SECONDS);
            // Paho's own automatic reconnect is off, so a dropped connection stays down until
            // connect or reconnect runs.
            connectOptions.setAutomaticReconnect(false);
            // The will is set only when both topic and message are non-null, and it is encoded as
            // UTF-8.
            if (lastWillTopic != null && lastWillMessage != null) {
                logger.e("MQTT last will message set");
                byte[] willBytes = lastWillMessage.getBytes(Charsets.UTF_8);
                // Sent with qos 1 and retained.
                connectOptions.setWill(lastWillTopic, willBytes, 1, true);
            }
            connectClient.connect(connectOptions, null, new MqttConnectListener(this, eventId, connectClient));
            // Assigned only once the connect call has returned, so the catch below never leaves
            // the new client in mqttClient.
            this.mqttClient = connectClient;
            return;
        } catch (Exception ex) {
            // Synchronous failure: report it, tear the new client down untimed, and notify the
            // stored callback, which may come from an earlier connect when this call passed null.
            LoggerHolder.logger.logError(ex, "MQTT connect threw before async callback");
            String message = ex.getMessage();
            if (message == null) {
                nullCause = "unknown";
            } else {
                nullCause = message;
            }
            Pair[] pairs = new Pair[2];
            pairs[0] = new Pair<>("cause", nullCause);
            pairs[1] = new Pair<>("exceptionType", ex.getClass().getSimpleName());
            logEvent("MQTT_Connection", "connection_failed", MapsKt.mapOf(pairs));
            closeClient(this, connectClient, "connect threw before async callback", 0, 12);
            this.mqttClient = null;
            BaseTask failedCallback = this.connectCallback;
            if (failedCallback != null) {
                failedCallback.onConnectFailed();
            }
            this.connectPending = false;
        }
    }

    /**
     * Unsubscribes and closes the current client and clears topic state; if an unsubscribe or
     * close step throws, it is logged and reported, and the topic state and client reference are
     * still cleared.
     */
    public final void disconnect() {
        boolean manualDisconnect;
        String disconnectCause;
        final LinkedHashSet linkedHashSet = this.subscribedTopics;
        Preconditions.INSTANCE.check();
        if (this.suppressDisconnect) {
            this.suppressDisconnect = false;
            LoggerHolder.logger.debug("MQTT disconnect suppressed \u2014 connection handed off to next session");
            return;
        }
        try {
            MqttAndroidClient client = this.mqttClient;
            // Only a live connected client gets unsubscribes and the manual "disconnected"
            // analytics event.
            if (client != null && isClientConnected(client)) {
                manualDisconnect = true;
            } else {
                manualDisconnect = false;
            }
            if (manualDisconnect && this.captioningTopic.length() > 0) {
                MqttAndroidClient current = this.mqttClient;
                if (current != null) {
                    current.unsubscribe(this.captioningTopic);
                }
            }
            if (manualDisconnect) {
                Iterator iterator = linkedHashSet.iterator();
                while (iterator.hasNext()) {
                    String str = (String) iterator.next();
                    MqttAndroidClient current = this.mqttClient;
                    if (current != null) {
                        current.unsubscribe(str);
                    }
                }
            }
            // Cleared whether or not the client was connected.
            linkedHashSet.clear();
            this.connectPending = false;
            this.captioningTopic = "";
            // Bumped before the close, so the timed close's DisconnectListener receives the new
            // generation.
            final int generation = this.connectionGeneration + 1;
            this.connectionGeneration = generation;
            MqttAndroidClient current = this.mqttClient;
            if (current != null) {
                // Mask 2 checks the connection first: a connected client gets the 2000 ms timed
                // disconnect, otherwise it is closed and unregistered at once.
                closeClient(this, current, "manual disconnect", generation, 2);
            }
            this.mqttClient = null;
            if (manualDisconnect) {
                logEvent("MQTT_Connection", "disconnected", MapsKt.mapOf(new Pair<>("manual", Boolean.TRUE)));
            }
        } catch (Exception e) {
            LoggerHolder.logger.logError(e, "Error during MQTT disconnect");
            String message = e.getMessage();
            if (message == null) {
                disconnectCause = "unknown";
            } else {
                disconnectCause = message;
            }
            Pair[] pairs = new Pair[2];
            pairs[0] = new Pair<>("cause", disconnectCause);
            pairs[1] = new Pair<>("exceptionType", e.getClass().getSimpleName());
            logEvent("MQTT_Connection", "disconnect_error", MapsKt.mapOf(pairs));
            // This path leaves connectPending and connectionGeneration as they were when the
            // exception hit.
            this.captioningTopic = "";
            linkedHashSet.clear();
            this.mqttClient = null;
        }
    }

    /**
     * Unlike isClientConnected, an exception from the client propagates out of this method.
     */
    public final boolean isConnected() {
        MqttAndroidClient client = this.mqttClient;
        return client != null && client.isConnected();
    }

    /**
     * Sends an Analytics event with status, user id or "unknown", the current time, mqttUrl and
     * the stored event id; extras go in last, so an extra with the same key overwrites a base
     * entry. A failure is logged and never thrown.
     */
    public final void logEvent(String eventType, String status, Map extras) {
        PreferenceStore preferenceStore = this.userSession;
        try {
            Pair statusPair = new Pair<>("status", status);
            String userId = preferenceStore.getUserId();
            String userIdValue = userId == null ? "unknown" : userId;
            Pair[] pairs = new Pair[4];
            pairs[0] = statusPair;
            pairs[1] = new Pair<>("userId", userIdValue);
            Long timestamp = System.currentTimeMillis();
            pairs[2] = new Pair<>("timestamp", timestamp);
            pairs[3] = new Pair<>("mqttUrl", this.coroutineScope.mqttUrl);
            LinkedHashMap eventData = new LinkedHashMap<>(MapsKt.mapCapacity(4));
            MapsKt.putAll(eventData, pairs);
            eventData.put("Seltarix_event_id", preferenceStore.getEventId());
            eventData.putAll(extras);
            Analytics.trackEvent(eventType, eventData);
        } catch (Exception e) {
            LoggerHolder.logger.logError(e, StringUtils.concat("Failed to log NewRelic event: ", eventType, " - ", status));
        }
    }

    /**
     * Either defers itself until one second after the last reconnect, or tears down a connected
     * client and calls connect with the stored last will and the given event id.
     */
    public final void reconnect(BaseTask callback, String eventId) {
        long currentTime;
        long timeSinceLast;
        boolean wasConnected;
        boolean resubscribe;
        BaseTask effectiveCallback;
        Preconditions.INSTANCE.check();
        Logger logger = LoggerHolder.logger;
        logger.debug("Reconnecting MQTT client due to network change");
        currentTime = System.currentTimeMillis();
        timeSinceLast = currentTime - this.lastReconnectAttempt;
        resubscribe = true;
        // Example: last reconnect at 5000 and now 5300 gives a gap of 300, so a job retries after
        // 700 ms. If an active job already exists, this call does nothing more. A negative gap
        // proceeds at once.
        if (0L <= timeSinceLast && timeSinceLast < CONNECT_RETRY_INTERVAL_MS) {
            long backoffDelayMs = CONNECT_RETRY_INTERVAL_MS - timeSinceLast;
            logger.debug("MQTT reconnect deferred by " + backoffDelayMs + "ms due to backoff");
            Job value = this.reconnectJob;
            if (value == null || !value.isActive()) {
                this.reconnectJob = MqttConnectionJobs.launchDeferredReconnect(this, backoffDelayMs, callback, eventId);
                return;
            }
        } else {
            this.reconnectJob = null;
            // Stamped only on the undeferred path, so a deferred job's later call measures its gap
            // from this time.
            this.lastReconnectAttempt = currentTime;
            MqttAndroidClient client = this.mqttClient;
            if (client != null && isClientConnected(client)) {
                wasConnected = true;
            } else {
                wasConnected = false;
            }
            logger.debug("MQTT reconnect invoked; wasConnected=" + wasConnected + ", hasClient=" + (this.mqttClient != null));
            Pair wasConnectedPair = new Pair<>("wasConnected", Boolean.valueOf(wasConnected));
            boolean hasCaptioningTopic = this.captioningTopic.length() > 0;
            Pair[] pairs = new Pair[2];
            pairs[0] = wasConnectedPair;
            pairs[1] = new Pair<>("hasCaptioningTopic", Boolean.valueOf(hasCaptioningTopic));
            logEvent("MQTT_Connection", "reconnecting", MapsKt.mapOf(pairs));
            String storedTopic = this.captioningTopic;
            if (storedTopic.length() <= 0) {
                resubscribe = false;
            }
            // The stored callback wins; the argument is used only when none is stored.
            if (this.connectCallback != null) {
                effectiveCallback = this.connectCallback;
            } else {
                effectiveCallback = callback;
            }
            if (wasConnected) {
                try {
                    MqttAndroidClient current = this.mqttClient;
                    if (current != null) {
                        // Mask 14 checks the connection, then takes the untimed disconnect, close
                        // and unregister.
                        closeClient(this, current, "reconnect disconnect", 0, 14);
                    }
                    this.mqttClient = null;
                    // Zeroing this disables connect's backoff check for the call below.
                    this.lastConnectAttempt = 0L;
                    // Blocks the calling thread for 400 ms between teardown and the new connect.
                    Thread.sleep(400L);
                } catch (Exception e) {
                    // A teardown failure is only reported; connect still runs below.
                    LoggerHolder.logger.logError(e, "Error during MQTT disconnect for reconnection");
                    String message = e.getMessage();
                    String cause = message == null ? "unknown" : message;
                    Pair[] errorPairs = new Pair[2];
                    errorPairs[0] = new Pair<>("cause", cause);
                    errorPairs[1] = new Pair<>("exceptionType", e.getClass().getSimpleName());
                    logEvent("MQTT_Reconnection", "reconnect_disconnect_error", MapsKt.mapOf(errorPairs));
                }
            }
            Logger reconnectLogger = LoggerHolder.logger;
            reconnectLogger.debug(StringUtils.concat("MQTT reconnect: calling connect with stored state (captioningTopic=", this.captioningTopic, ")"));
            // connect applies its own 1000 ms backoff, so this may be skipped if connect ran less
            // than a second ago, unless the live client was torn down above.
            connect(this.lastWillTopic, this.lastWillMessage, effectiveCallback, eventId);
            // Writes the topic remembered before connect back into captioningTopic.
            if (resubscribe && storedTopic.length() > 0) {
                this.captioningTopic = storedTopic;
                reconnectLogger.debug("Will resubscribe to captioning topic after reconnect: ".concat(storedTopic));
            }
        }
    }

    /**
     * Swapped out first, so each publish that finds no connected client queues into the new list,
     * not the one being iterated; messages that still can't be sent end up queued again in the
     * same order.
     */
    public final void resendFailedMessages() {
        ArrayList pendingCopy = this.pendingMessages;
        this.pendingMessages = new ArrayList();
        LoggerHolder.logger.debug(RangeUtils.wrapInt(pendingCopy.size(), "MQTT resendFailedMessages: retrying ", " queued messages"));
        Iterator iterator = pendingCopy.iterator();
        while (iterator.hasNext()) {
            QueuedMessage queuedMessage = (QueuedMessage) iterator.next();
            String str = queuedMessage.getTopic();
            String messagePayload = queuedMessage.getPayload();
            // The resolved topic is only logged; publish receives the original topic and applies
            // the same default itself.
            if (str == null) {
                str = this.defaultTopic;
            }
            LoggerHolder.logger.debug(StringUtils.concat("MQTT resend message topic=", str, " payload=", messagePayload));
            publish(messagePayload, queuedMessage.getTopic());
        }
    }

    // Payloads sent while the client is not connected are queued for resendFailedMessages
    public final void publish(String payload, String topic) {
        String targetTopic = this.defaultTopic;
        MqttAndroidClient client = this.mqttClient;
        // Payloads sent while not connected are queued here; a failed send is queued by the
        // publish listener.
        if (client != null && client.isConnected()) {
            // Recorded before the send is started.
            this.inFlightPayloads.add(payload);
            MqttAndroidClient activeClient = this.mqttClient;
            if (activeClient != null) {
                if (topic != null) {
                    // A null topic goes to defaultTopic, "main".
                    targetTopic = topic;
                }
                // The payload is sent as UTF-8 bytes.
                byte[] bytes = payload.getBytes(Charsets.UTF_8);
                MqttMessage message = new MqttMessage(bytes);
                // The listener receives the original, possibly null topic rather than the resolved
                // one.
                MqttPublishListener listener = new MqttPublishListener(topic, this, payload);
                // The wrapper's publish: the listener hears the outcome, and a failed send is
                // queued there for resendFailedMessages.
                activeClient.publish(targetTopic, message, null, listener);
            }
            return;
        }
        // The queued entry keeps the original, possibly null topic, so the default is applied
        // again on resend.
        this.pendingMessages.add(new QueuedMessage(payload, topic));
        LoggerHolder.logger.warn(StringUtils.concat("MQTT client not connected; queued payload for resend topic=", topic == null ? targetTopic : topic, " payload=", payload));
    }

    /**
     * Fixed-topic shortcut: sends to "interpreter", or queues the payload when no client is
     * connected.
     */
    public final void publishToInterpreter(String payload) {

        publish(payload, "interpreter");
    }

    public final void publishToMain(String payload) {

        publish(payload, "main");
    }

    /**
     * Turns a language code into a captioning topic. "Off" drops the current topic; any other code
     * builds captions_, the event id, an underscore and the code, e.g. event "e1" with "fr" gives
     * "captions_e1_fr". That topic is subscribed only when it differs from the current one.
     */
    public final void updateCaptioningTopic(String captioningTopic, String eventId) {
        String userIdValue;

        // A null or blank code changes no state and only records a
        // Captioning_Invalid_LangCode event.
        if (captioningTopic != null && !StringsUtil.isBlank(captioningTopic)) {
            // The comparison with "Off" is case-sensitive; the current topic is unsubscribed only
            // when a client exists, and is cleared either way.
            if (captioningTopic.equals("Off")) {
                MqttAndroidClient client = this.mqttClient;
                if (client != null) {
                    client.unsubscribe(this.captioningTopic);
                }
                this.captioningTopic = "";
                return;
            }
            String newTopic = StringUtils.concat("captions_", eventId, "_", captioningTopic);
            // No current topic, so the new one is subscribed directly with nothing to unsubscribe.
            if (this.captioningTopic.length() == 0) {
                subscribeCaptioningTopic(newTopic);
                return;
            }
            // A different topic replaces the old one, unsubscribing first and then subscribing; an
            // equal topic falls through with no change.
            if (CoreExtKt.isNotNullOrEmpty(this.captioningTopic) && !Checks.areEqual(newTopic, this.captioningTopic)) {
                MqttAndroidClient client = this.mqttClient;
                if (client != null) {
                    client.unsubscribe(this.captioningTopic);
                }
                subscribeCaptioningTopic(newTopic);
            }
            return;
        }
        Pair reasonPair = new Pair<>("reason", "null_or_blank");
        Pair eventIdPair = new Pair<>("eventId", eventId);
        String userId = this.userSession.getUserId();
        userIdValue = userId == null ? "unknown" : userId;
        Pair[] pairs = new Pair[4];
        pairs[0] = reasonPair;
        pairs[1] = eventIdPair;
        pairs[2] = new Pair<>("userId", userIdValue);
        Long timestamp = System.currentTimeMillis();
        pairs[3] = new Pair<>("timestamp", timestamp);
        // Sent straight to Analytics rather than through logEvent, so it carries no mqttUrl or
        // stored event id.
        Analytics.trackEvent("Captioning_Invalid_LangCode", MapsKt.mapOf(pairs));
    }

    /**
     * Hands the flow and scope to MqttConnectionJobs, which launches the collector.
     */
    public final void collectOutgoingSignals(CoroutineScope scope, SharedFlow<String> outgoingSignalFlow) {

        MqttConnectionJobs.launchOutgoingCollector(this, scope, outgoingSignalFlow);
    }

    /**
     * Stores the topic even with no connected client; the qos 1 subscribe happens only on a
     * connected client, so a topic set while disconnected is only remembered.
     */
    public final void subscribeCaptioningTopic(String topic) {

        this.captioningTopic = topic;
        MqttAndroidClient client = this.mqttClient;
        boolean connected = client != null && client.isConnected();
        if (connected) {
            MqttAndroidClient current = this.mqttClient;
            if (current != null) {
                current.subscribe(this.captioningTopic, 1);
            }
        }
    }
}
