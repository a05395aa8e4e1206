package com.com.lorvotix.seltarix.networking;

import Axo5dsjZks.ay;
import Axo5dsjZks.bn1;
import Axo5dsjZks.dj3;
import Axo5dsjZks.fj3;
import Axo5dsjZks.h62;
import Axo5dsjZks.hf2;
import Axo5dsjZks.ia4;
import Axo5dsjZks.lf2;
import Axo5dsjZks.lu0;
import Axo5dsjZks.mf2;
import Axo5dsjZks.mt1;
import Axo5dsjZks.pf2;
import Axo5dsjZks.rn3;

import app.core.BaseTask;
import app.core.ConnectionManagerCompanion;
import app.core.CoroutineLauncher;
import app.core.CustomEventRecorder;
import app.core.DisconnectListener;
import app.core.ImageViewStyler;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.MarkerInterface2;
import app.core.NavOptionsFactory;
import app.core.PreferenceStore;
import app.core.QueuedMessage;
import app.core.RangeUtils;
import app.core.ServerConfig;
import app.core.StringSearch;
import app.core.StringUtils;

import android.app.Application;
import android.os.Bundle;

import info.mqtt.android.service.Ack;
import info.mqtt.android.service.MqttService;
import info.mqtt.android.service.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;
import kotlin.Result;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.g;

import com.lorvotix.seltarix.core.utils.CoreExtKt;

import org.jetbrains.annotations.NotNull;

public final class MqttConnectionManager {
    private static final long CONNECT_RETRY_INTERVAL_MS = 1000L;
    private static final int MAX_MESSAGE_QUEUE_SIZE = 64;
    private static final long MQTT_CLOSE_TIMEOUT_MS = 2000L;
    private static final int MQTT_KEEP_ALIVE_SECONDS = 30;

    @NotNull
    public static final ConnectionManagerCompanion Companion = new ConnectionManagerCompanion();

    public String captioningTopic;
    public info.mqtt.android.service.a mqttClient;
    public BaseTask connectCallback;

    public boolean connectPending;
    public int connectionGeneration;

    public boolean reconnectScheduled;
    public boolean shuttingDown;
    public rn3 reconnectJob;
    public long lastConnectAttempt;
    public long lastReconnectAttempt;
    public final Application appContext;
    public final MarkerInterface2 userSession;
    public final ServerConfig coroutineScope;
    public final LinkedHashSet subscribedTopics;
    public ArrayList pendingMessages;
    public final ArrayList inFlightPayloads;
    public final g outgoingMessages;
    public final String defaultTopic;

    public boolean suppressDisconnect;
    public boolean outgoingFlowStarted;

    public MqttConnectionManager(@NotNull Application appContext, @NotNull MarkerInterface2 userSession, @NotNull ServerConfig coroutineScope) {

        super();
        this.appContext = appContext;
        this.userSession = userSession;
        this.coroutineScope = coroutineScope;
        this.captioningTopic = "";
        this.subscribedTopics = new LinkedHashSet();
        this.pendingMessages = new ArrayList();
        this.inFlightPayloads = new ArrayList();
        // At most 64 items are buffered. With DROP_OLDEST, a further emission discards the oldest
        // instead of suspending the sender.
        this.outgoingMessages = fj3.a(MAX_MESSAGE_QUEUE_SIZE, 1, BufferOverflow.DROP_OLDEST);
        this.defaultTopic = "main";
    }

    // mask bit 4 drops the callback, bit 8 drops the event id
    public static void reconnect$default(MqttConnectionManager obj, BaseTask callback, String eventId, int mask) {
        String replayCaptioningTopic;
        BaseTask reconnectCallback;
        replayCaptioningTopic = eventId;
        reconnectCallback = callback;
        // So a mask of 12 calls reconnect(null, null).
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
    public static void closeClient(MqttConnectionManager manager, info.mqtt.android.service.a mqttClient, String reason, int generation, int mask) {
        // connected starts as true, so without mask bit 2 the client is assumed connected. Callers
        // pass 12 (no state check, zero timeout, current generation), 14 (12 plus the state check)
        // or 2 (state check, 2000 ms timeout, caller's generation).
        boolean connected = true;
        boolean checkConnected = (mask & 2) != 0;
        long disconnectTimeout;
        if ((mask & 4) != 0) {
            disconnectTimeout = 0L;
        } else {
            disconnectTimeout = MQTT_CLOSE_TIMEOUT_MS;
        }
        if ((mask & 8) != 0) {
            generation = manager.connectionGeneration;
        }
        if (checkConnected) {
            connected = isClientConnected(mqttClient);
        }
        Object unit = ia4.a;
        // With a nonzero timeout the timed call receives a DisconnectListener carrying the reason
        // and generation. When that call returns normally, nothing else in this method runs. The
        // two remaining steps run only when it throws.
        if (connected && disconnectTimeout > 0L) {
            Object disconnectResult;
            try {
                disconnectResult = mqttClient.t(disconnectTimeout, new DisconnectListener(reason, manager, generation, mqttClient));
            } catch (Throwable th) {
                disconnectResult = kotlin.b.a(th);
            }
            // Every step is wrapped so that a throwing step is only logged and the next step still
            // runs. No exception from the client leaves this method.
            Throwable disconnectError = Result.a(disconnectResult);
            if (disconnectError != null) {
                LoggerHolder.a.i(disconnectError, "MQTT disconnect threw while ".concat(reason));
                Object unregisterResult;
                try {
                    mqttClient.b0();
                    unregisterResult = unit;
                } catch (Throwable th) {
                    unregisterResult = kotlin.b.a(th);
                }
                Throwable unregisterError = Result.a(unregisterResult);
                if (unregisterError != null) {
                    LoggerHolder.a.i(unregisterError, "MQTT unregisterResources failed while ".concat(reason));
                }
                Object closeResult = unit;
                try {
                    mqttClient.close();
                } catch (Throwable th) {
                    closeResult = kotlin.b.a(th);
                }
                Throwable closeError = Result.a(closeResult);
                if (closeError != null) {
                    LoggerHolder.a.i(closeError, "MQTT close failed while ".concat(reason));
                }
            }
        } else {
            // Reached with a zero timeout or when the client is known not to be connected. The
            // untimed call runs only when connected, but the last two steps always run, in the
            // reverse order of the error path above.
            if (connected) {
                Object disconnectResult;
                try {
                    disconnectResult = mqttClient.z();
                } catch (Throwable th) {
                    disconnectResult = kotlin.b.a(th);
                }
                Throwable disconnectError = Result.a(disconnectResult);
                if (disconnectError != null) {
                    LoggerHolder.a.i(disconnectError, "MQTT disconnect failed while ".concat(reason));
                }
            }
            Object closeResult;
            try {
                mqttClient.close();
                closeResult = unit;
            } catch (Throwable th) {
                closeResult = kotlin.b.a(th);
            }
            Throwable closeError = Result.a(closeResult);
            if (closeError != null) {
                LoggerHolder.a.i(closeError, "MQTT close failed while ".concat(reason));
            }
            Object unregisterResult = unit;
            try {
                mqttClient.b0();
            } catch (Throwable th) {
                unregisterResult = kotlin.b.a(th);
            }
            Throwable unregisterError = Result.a(unregisterResult);
            if (unregisterError != null) {
                LoggerHolder.a.i(unregisterError, "MQTT unregisterResources failed while ".concat(reason));
            }
        }
    }

    /**
     * Any throw from the state query is logged and read as false, so this works on a client in any
     * state.
     */
    public static boolean isClientConnected(info.mqtt.android.service.a client) {
        Object result;
        try {
            result = client.C();
        } catch (Throwable th) {
            result = kotlin.b.a(th);
        }
        Throwable error = Result.a(result);
        if (error != null) {
            LoggerHolder.a.i(error, "MQTT isConnected failed; treating as disconnected");
        }
        Boolean notConnected = Boolean.FALSE;
        return (Boolean) (result instanceof Result.Failure ? notConnected : result);
    }

    public final boolean hasClient() {
        return this.mqttClient != null;
    }

    public final void connect(String lastWillTopic, String lastWillMessage, BaseTask callback, String eventId) {
        long connectTimeSinceLast;
        String nullCause;
        info.mqtt.android.service.a connectClient;
        hf2 connectOptions;
        String clientId;
        char[] tokenChars;
        ImageViewStyler.c();
        long connectNow = System.currentTimeMillis();
        long previousAttempt = this.lastConnectAttempt;
        connectTimeSinceLast = connectNow - previousAttempt;
        // A call within 1000 ms of the previous attempt is dropped, not deferred, and its callback
        // is not stored. For example, a last attempt at 10000 and now 10600 gives 600 ms, so it is
        // skipped. A first call (stored 0) or a clock that went backwards never counts as backoff.
        if (previousAttempt > 0L && 0L <= connectTimeSinceLast && connectTimeSinceLast < CONNECT_RETRY_INTERVAL_MS) {
            LoggerHolder.a.a("MQTT connect skipped due to backoff: " + connectTimeSinceLast + "ms since last attempt");
            return;
        }
        // Stamped before the already-connected check, so even a call that finds a live client
        // starts a new 1000 ms window.
        this.lastConnectAttempt = connectNow;
        Logger logger = LoggerHolder.a;
        PreferenceStore preferenceStore = (PreferenceStore) this.userSession;
        logger.a(StringUtils.B("User id = ", preferenceStore.getUserId()));
        logger.a("MQTT connect invoked (captioningTopic=" + this.captioningTopic + ", hasCallback=" + (callback != null || this.connectCallback != null) + ")");
        info.mqtt.android.service.a staleClient = this.mqttClient;
        // A live client is kept as is; the passed callback and last will are ignored in that case.
        if (staleClient != null && isClientConnected(staleClient)) {
            logger.a("MQTT connect: client already connected, skipping new connection");
            return;
        }
        if (staleClient != null) {
            logger.a("MQTT connect: disposing stale client before reconnect");
            closeClient(this, staleClient, "dispose stale client before connect", 0, 12);
        }
        this.mqttClient = null;
        // Every attempt gets a new generation. The stale client above was closed under the
        // previous one, since mask 12 reads the generation before this increment.
        this.connectionGeneration++;
        // A null callback keeps the one stored earlier. The stored one is what the synchronous
        // failure path below notifies.
        if (callback != null) {
            this.connectCallback = callback;
        }
        String serverUri = this.coroutineScope.mqttUrl;
        clientId = preferenceStore.getUserId();
        // Without a user id, each connect gets a fresh id such as "paho" followed by the
        // nanosecond clock.
        if (clientId == null) {
            clientId = "paho" + System.nanoTime();
        }
        Ack ack = Ack.AUTO_ACK;
        connectClient = new info.mqtt.android.service.a(this.appContext, serverUri, clientId);
        MqttConnectionCallback connectionCallback = new MqttConnectionCallback(this);
        CopyOnWriteArrayList callbacks = connectClient.w;
        // Clearing first leaves exactly one MqttConnectionCallback registered on this client.
        callbacks.clear();
        callbacks.add(connectionCallback);
        try {
            connectOptions = new hf2();
            connectOptions.d = ((PreferenceStore) this.userSession).getUserId();
            String mqttToken = ((PreferenceStore) this.userSession).preferences.get().getString("PREFS_SELTARIX_MQTT_TOKEN", null);
            if (mqttToken != null) {
                tokenChars = mqttToken.toCharArray();
            } else {
                tokenChars = null;
            }
            connectOptions.e = (char[]) tokenChars.clone();
            connectOptions.a = MQTT_KEEP_ALIVE_SECONDS;
            connectOptions.f = false;
            // A last will is set only when both topic and message are non-null.
            if (lastWillTopic != null && lastWillMessage != null) {
                logger.e("MQTT last will message set");
                byte[] willBytes = lastWillMessage.getBytes(ay.a);
                mt1.l0(lastWillTopic, false);
                pf2 willMessage = new pf2(willBytes);
                connectOptions.b = lastWillTopic;
                connectOptions.c = willMessage;
                boolean mutable = willMessage.l;
                if (!mutable) {
                    throw new IllegalStateException();
                }
                willMessage.n = 1;
                if (!mutable) {
                    throw new IllegalStateException();
                }
                willMessage.o = true;
                willMessage.l = false;
            }
            // mqttClient is assigned only after this call returns without throwing, so a throw
            // leaves the field null.
            connectClient.r(connectOptions, new h62(this, eventId, connectClient, 24));
            this.mqttClient = connectClient;
            return;
        } catch (Exception ex) {
            LoggerHolder.a.d(ex, "MQTT connect threw before async callback");
            String message = ex.getMessage();
            if (message == null) {
                nullCause = "unknown";
            } else {
                nullCause = message;
            }
            Pair[] pairs = new Pair[2];
            pairs[0] = new Pair<>("cause", nullCause);
            pairs[1] = new Pair<>("exceptionType", ex.getClass().getSimpleName());
            logEvent("MQTT_Connection", "connection_failed", kotlin.collections.a.d0(pairs));
            closeClient(this, connectClient, "connect threw before async callback", 0, 12);
            this.mqttClient = null;
            BaseTask failedCallback = this.connectCallback;
            if (failedCallback != null) {
                failedCallback.onFailure();
            }
            this.connectPending = false;
        }
    }

    public final void disconnect() {
        boolean manualDisconnect;
        String disconnectCause;
        final LinkedHashSet linkedHashSet = this.subscribedTopics;
        ImageViewStyler.c();
        // The suppress flag is one-shot: one call is skipped and the flag reset, so the following
        // call tears down normally.
        if (this.suppressDisconnect) {
            this.suppressDisconnect = false;
            LoggerHolder.a.a("MQTT disconnect suppressed \u2014 connection handed off to next session");
            return;
        }
        try {
            info.mqtt.android.service.a client = this.mqttClient;
            // Unsubscribing happens only while connected, but the topic set and captioningTopic
            // are cleared either way.
            if (client != null && isClientConnected(client)) {
                manualDisconnect = true;
            } else {
                manualDisconnect = false;
            }
            if (manualDisconnect && this.captioningTopic.length() > 0) {
                info.mqtt.android.service.a current = this.mqttClient;
                if (current != null) {
                    current.c0(this.captioningTopic);
                }
            }
            if (manualDisconnect) {
                Iterator iterator = linkedHashSet.iterator();
                while (iterator.hasNext()) {
                    String str = (String) iterator.next();
                    info.mqtt.android.service.a current = this.mqttClient;
                    if (current != null) {
                        current.c0(str);
                    }
                }
            }
            linkedHashSet.clear();
            this.connectPending = false;
            this.captioningTopic = "";
            // The generation is bumped and passed explicitly with mask 2: state checked, 2000 ms
            // timed path, listener tagged with the new generation.
            final int generation = this.connectionGeneration + 1;
            this.connectionGeneration = generation;
            info.mqtt.android.service.a current = this.mqttClient;
            if (current != null) {
                closeClient(this, current, "manual disconnect", generation, 2);
            }
            this.mqttClient = null;
            if (manualDisconnect) {
                logEvent("MQTT_Connection", "disconnected", kotlin.collections.a.c0(new Pair<>("manual", Boolean.TRUE)));
            }
        } catch (Exception e) {
            LoggerHolder.a.d(e, "Error during MQTT disconnect");
            String message = e.getMessage();
            if (message == null) {
                disconnectCause = "unknown";
            } else {
                disconnectCause = message;
            }
            Pair[] pairs = new Pair[2];
            pairs[0] = new Pair<>("cause", disconnectCause);
            pairs[1] = new Pair<>("exceptionType", e.getClass().getSimpleName());
            logEvent("MQTT_Connection", "disconnect_error", kotlin.collections.a.d0(pairs));
            this.captioningTopic = "";
            linkedHashSet.clear();
            this.mqttClient = null;
        }
    }

    /**
     * Unlike isClientConnected, a throw from the state query propagates to the caller here.
     */
    public final boolean isConnected() {
        info.mqtt.android.service.a client = this.mqttClient;
        return client != null && client.C();
    }

    public final void logEvent(String eventType, String status, Map extras) {
        PreferenceStore preferenceStore = (PreferenceStore) this.userSession;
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
            LinkedHashMap eventData = new LinkedHashMap<>(kotlin.collections.a.b0(4));
            kotlin.collections.a.e0(eventData, pairs);
            eventData.put("Seltarix_event_id", preferenceStore.getEventId());
            // extras go in last, so an extras key such as "status" or "timestamp" replaces the
            // built-in value.
            eventData.putAll(extras);
            CustomEventRecorder.record(eventType, eventData);
        } catch (Exception e) {
            LoggerHolder.a.d(e, StringUtils.i("Failed to log NewRelic event: ", eventType, " - ", status));
        }
    }

    public final void reconnect(BaseTask callback, String eventId) {
        long currentTime;
        long timeSinceLast;
        boolean wasConnected;
        boolean resubscribe;
        BaseTask effectiveCallback;
        ImageViewStyler.c();
        Logger logger = LoggerHolder.a;
        logger.a("Reconnecting MQTT client due to network change");
        currentTime = System.currentTimeMillis();
        timeSinceLast = currentTime - this.lastReconnectAttempt;
        resubscribe = true;
        // Within 1000 ms of the last reconnect, the call is deferred by the remainder. For
        // example, 300 ms since last gives a 700 ms delay. If a deferred job is still active, this
        // call does nothing more. A deferral does not update lastReconnectAttempt.
        if (0L <= timeSinceLast && timeSinceLast < 1000L) {
            long backoffDelayMs = 1000L - timeSinceLast;
            logger.a("MQTT reconnect deferred by " + backoffDelayMs + "ms due to backoff");
            kotlinx.coroutines.c value = this.reconnectJob;
            if (value == null || !value.a()) {
                this.reconnectJob = CoroutineLauncher.P(NavOptionsFactory.c(), null, null, new WebSocketClient$reconnect$1(backoffDelayMs, this, callback, eventId, null), 3);
                return;
            }
        } else {
            // Clearing the job lets a later call within the backoff window schedule a new one.
            this.reconnectJob = null;
            this.lastReconnectAttempt = currentTime;
            info.mqtt.android.service.a client = this.mqttClient;
            if (client != null && isClientConnected(client)) {
                wasConnected = true;
            } else {
                wasConnected = false;
            }
            logger.a("MQTT reconnect invoked; wasConnected=" + wasConnected + ", hasClient=" + (this.mqttClient != null));
            Pair wasConnectedPair = new Pair<>("wasConnected", Boolean.valueOf(wasConnected));
            boolean hasCaptioningTopic = this.captioningTopic.length() > 0;
            Pair[] pairs = new Pair[2];
            pairs[0] = wasConnectedPair;
            pairs[1] = new Pair<>("hasCaptioningTopic", Boolean.valueOf(hasCaptioningTopic));
            logEvent("MQTT_Connection", "reconnecting", kotlin.collections.a.d0(pairs));
            // The topic is saved before connect and written back after it, so the same captioning
            // topic is in place once connect returns.
            String storedTopic = this.captioningTopic;
            if (storedTopic.length() <= 0) {
                resubscribe = false;
            }
            // A stored callback wins over the one passed in.
            if (this.connectCallback != null) {
                effectiveCallback = this.connectCallback;
            } else {
                effectiveCallback = callback;
            }
            if (wasConnected) {
                try {
                    info.mqtt.android.service.a current = this.mqttClient;
                    if (current != null) {
                        // Mask 14: state checked, untimed path, current generation. The 400 ms
                        // sleep then blocks this thread before connect.
                        closeClient(this, current, "reconnect disconnect", 0, 14);
                    }
                    this.mqttClient = null;
                    Thread.sleep(400L);
                } catch (Exception e) {
                    LoggerHolder.a.d(e, "Error during MQTT disconnect for reconnection");
                    String message = e.getMessage();
                    String cause = message == null ? "unknown" : message;
                    Pair[] errorPairs = new Pair[2];
                    errorPairs[0] = new Pair<>("cause", cause);
                    errorPairs[1] = new Pair<>("exceptionType", e.getClass().getSimpleName());
                    logEvent("MQTT_Reconnection", "reconnect_disconnect_error", kotlin.collections.a.d0(errorPairs));
                }
            }
            Logger reconnectLogger = LoggerHolder.a;
            reconnectLogger.a(StringUtils.C("MQTT reconnect: calling connect with stored state (captioningTopic=", this.captioningTopic, ")"));
            // connect applies its own 1000 ms backoff, so this may be skipped if connect ran less
            // than a second ago.
            connect(null, null, effectiveCallback, eventId);
            if (resubscribe && storedTopic.length() > 0) {
                this.captioningTopic = storedTopic;
                reconnectLogger.a("Will resubscribe to captioning topic after reconnect: ".concat(storedTopic));
            }
        }
    }

    public final void resendFailedMessages() {
        // The list is swapped before iterating, so messages that fail again are queued by publish
        // into the new list rather than the one being read. The loop therefore ends after one
        // pass.
        ArrayList pendingCopy = this.pendingMessages;
        this.pendingMessages = new ArrayList();
        LoggerHolder.a.a(RangeUtils.h(pendingCopy.size(), "MQTT resendFailedMessages: retrying ", " queued messages"));
        Iterator iterator = pendingCopy.iterator();
        while (iterator.hasNext()) {
            QueuedMessage queuedMessage = (QueuedMessage) iterator.next();
            Logger logger = LoggerHolder.a;
            String str = queuedMessage.topic;
            String messagePayload = queuedMessage.payload;
            if (str == null) {
                str = this.defaultTopic;
            }
            logger.a(StringUtils.i("MQTT resend message topic=", str, " payload=", messagePayload));
            publish(messagePayload, queuedMessage.topic);
        }
    }

    // Payloads sent while the client is not connected are queued for resendFailedMessages
    public final void publish(String payload, String topic) {
        // A null topic falls back to "main" both when sending and in the queued log line.
        String targetTopic = this.defaultTopic;
        info.mqtt.android.service.a client = this.mqttClient;
        // Only this outer check queues a payload. If the service-level check below fails, the
        // payload is reported as an error status and not queued.
        if (client != null && client.C()) {
            this.inFlightPayloads.add(payload);
            info.mqtt.android.service.a activeClient = this.mqttClient;
            if (activeClient != null) {
                if (topic != null) {
                    targetTopic = topic;
                }
                byte[] bytes = payload.getBytes(ay.a);
                pf2 message = new pf2(bytes);
                h62 listener = new h62(topic, this, payload, 25);
                bn1 publishToken = null;
                mf2 deliveryToken = new mf2(activeClient, listener, null);
                deliveryToken.f = message;
                activeClient.N(deliveryToken);
                MqttService service = activeClient.s;
                String clientHandle = activeClient.t;
                info.mqtt.android.service.b connection = service.d(clientHandle);
                MqttService connectionService = connection.a;
                Bundle bundle = new Bundle();
                bundle.putString(".callbackAction", "send");
                bundle.putString(".activityToken", deliveryToken.toString());
                bundle.putString(".invocationContext", null);
                org.eclipse.paho.client.mqttv3.a asyncClient = connection.n;
                if (asyncClient != null && asyncClient.o.g()) {
                    lu0 sendListener = new lu0(24, connection, bundle, false);
                    try {
                        org.eclipse.paho.client.mqttv3.a connectedClient = connection.n;
                        publishToken = connectedClient.j(targetTopic, message, sendListener);
                        lf2 sentToken = (lf2) publishToken;
                        // The three maps share one token key and are written together under the
                        // connection's lock.
                        synchronized (connection) {
                            connection.g.put(sentToken, targetTopic);
                            connection.h.put(sentToken, message);
                            connection.i.put(sentToken, deliveryToken.toString());
                        }
                    } catch (Exception ex) {
                        connection.d(bundle, ex);
                    }
                } else {
                    LoggerHolder.a.e("Client is not connected, so not sending message");
                    bundle.putString(".errorMessage", "not connected");
                    connectionService.a(connection.e, Status.ERROR, bundle);
                }
                // Left null when the send threw or the service-level client was not connected.
                deliveryToken.e = publishToken;
            }
            return;
        }
        // The original topic, possibly null, is queued; the default is applied again on resend.
        this.pendingMessages.add(new QueuedMessage(payload, topic));
        LoggerHolder.a.h(StringUtils.i("MQTT client not connected; queued payload for resend topic=", topic == null ? targetTopic : topic, " payload=", payload));
    }

    public final void publishToInterpreter(String payload) {

        publish(payload, "interpreter");
    }

    public final void publishToMain(String payload) {

        publish(payload, "main");
    }

    public final void updateCaptioningTopic(String captioningTopic, String eventId) {
        String userIdValue;

        // A null code, or one P0 rejects, changes no state and only records a
        // Captioning_Invalid_LangCode event.
        if (captioningTopic != null && !StringSearch.P0(captioningTopic)) {
            // "Off" unsubscribes the current topic and clears it.
            if (captioningTopic.equals("Off")) {
                info.mqtt.android.service.a client = this.mqttClient;
                if (client != null) {
                    client.c0(this.captioningTopic);
                }
                this.captioningTopic = "";
                return;
            }
            // For example, eventId "42" and code "en" give "captions_42_en".
            String newTopic = StringUtils.i("captions_", eventId, "_", captioningTopic);
            if (this.captioningTopic.length() == 0) {
                subscribeCaptioningTopic(newTopic);
                return;
            }
            // Resending the current topic is a no-op. A different one replaces it with an
            // unsubscribe, then a subscribe.
            if (CoreExtKt.isNotNullOrEmpty(this.captioningTopic) && !mt1.n(newTopic, this.captioningTopic)) {
                info.mqtt.android.service.a client = this.mqttClient;
                if (client != null) {
                    client.c0(this.captioningTopic);
                }
                subscribeCaptioningTopic(newTopic);
            }
            return;
        }
        HashMap attributes = CustomEventRecorder.attributes;
        Pair reasonPair = new Pair<>("reason", "null_or_blank");
        Pair eventIdPair = new Pair<>("eventId", eventId);
        String userId = ((PreferenceStore) this.userSession).getUserId();
        userIdValue = userId == null ? "unknown" : userId;
        Pair[] pairs = new Pair[4];
        pairs[0] = reasonPair;
        pairs[1] = eventIdPair;
        pairs[2] = new Pair<>("userId", userIdValue);
        Long timestamp = System.currentTimeMillis();
        pairs[3] = new Pair<>("timestamp", timestamp);
        CustomEventRecorder.record("Captioning_Invalid_LangCode", kotlin.collections.a.d0(pairs));
    }

    public final void collectOutgoingSignals(com.lorvotix.seltarix.main.session.SessionScope scope, dj3 outgoingSignalFlow) {

        // The collector runs in the given scope and lives only as long as it.
        CoroutineLauncher.P(scope, null, null, new WebSocketClient$setOutgoingFLow$1(outgoingSignalFlow, this, null), 3);
    }

    public final void subscribeCaptioningTopic(String topic) {

        // The topic is stored even when offline; the subscribe call is made only while connected.
        this.captioningTopic = topic;
        info.mqtt.android.service.a client = this.mqttClient;
        boolean connected = client != null && client.C();
        if (connected) {
            info.mqtt.android.service.a current = this.mqttClient;
            if (current != null) {
                current.P(this.captioningTopic);
            }
        }
    }
}
