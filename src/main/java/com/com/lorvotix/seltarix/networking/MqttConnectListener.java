/*
 * MqttConnectionManager creates one of these per connect attempt. The listener keeps only the
 * audience id, the client and the attempt's generation; all other state it reads or changes lives
 * on the manager. On success it subscribes topics, marks the session connected, notifies the
 * manager's connect callback and replays failed messages. On failure it always logs, but it
 * changes the manager only when no newer attempt has begun.
 */
package com.com.lorvotix.seltarix.networking;

import app.core.BaseTask;
import app.core.LoggerHolder;

import com.lorvotix.seltarix.core.utils.CoreExtKt;

import info.mqtt.android.service.MqttAndroidClient;

import java.util.Iterator;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * The outcome of MqttConnectionManager.connect: on success the user topic, the audience topic, the
 * captioning topics and the queued messages; on failure the client is dropped.
 */
public final class MqttConnectListener implements IMqttActionListener {

    public final MqttConnectionManager manager;
    public final String audience;
    public final MqttAndroidClient client;
    // The attempt's generation: a later connect or disconnect makes its failure stale.
    public final int generation;

    public MqttConnectListener(MqttConnectionManager manager, String audience, MqttAndroidClient client) {
        this.manager = manager;
        this.audience = audience;
        this.client = client;
        // Snapshot taken at construction, so the listener must be built when the attempt starts;
        // onFailure compares it with the manager's value at failure time.
        this.generation = manager.connectionGeneration;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        MqttConnectionManager manager = this.manager;
        LoggerHolder.logger.warn("MQTT client connected " + asyncActionToken);
        // hasAudienceId is false for a null or empty audience; keepAliveInterval is logged as the
        // fixed value 30.
        manager.logEvent("MQTT_Connection", "connected", MapsKt.mapOf(new Pair[]{
                new Pair<>("hasAudienceId", CoreExtKt.isNotNullOrEmpty(audience)),
                new Pair<>("keepAliveInterval", 30)}));
        // Order on success: user topic, audience topic, captioning topics, then queued messages.
        String userId = manager.userSession.getUserId();
        if (userId != null) {
            // Subscribed on the client this listener was given, not on the manager's current
            // client; every subscription here uses QoS 1.
            client.subscribe(userId, 1);
        }
        if (CoreExtKt.isNotNullOrEmpty(audience)) {
            // Example: audience "42" subscribes to "/topic/event.audience.42"; a null or empty
            // audience skips this step.
            client.subscribe("/topic/event.audience." + audience, 1);
        }
        // Connection state 1 is stored before the callback runs, so the callback already sees the
        // session as connected.
        manager.userSession.setConnectionState(1);
        BaseTask callback = manager.connectCallback;
        if (callback != null) {
            callback.onConnected();
        }
        if (manager.captioningTopic.length() > 0) {
            LoggerHolder.logger.warn("Subscribing to captioning topic on connect: " + manager.captioningTopic);
            manager.subscribeCaptioningTopic(manager.captioningTopic);
        }
        Iterator iterator = manager.subscribedTopics.iterator();
        while (iterator.hasNext()) {
            String topic = (String) iterator.next();
            MqttAndroidClient current = manager.mqttClient;
            // Remembered topics go through the manager's current client and are skipped while it
            // is null or not connected, unlike the two subscriptions above.
            if (current != null && current.isConnected()) {
                current.subscribe(topic, 1);
            }
        }
        // Runs last, after every subscription above has been requested.
        manager.resendFailedMessages();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        MqttConnectionManager manager = this.manager;
        LoggerHolder.logger.warn("MQTT client connection failed " + asyncActionToken);
        if (exception != null) {
            LoggerHolder.logger.logError(exception, "MQTT connection failed");
            String message = exception.getMessage();
            manager.logEvent("MQTT_Connection", "connection_failed", MapsKt.mapOf(new Pair[]{
                    new Pair<>("cause", message == null ? "unknown" : message),
                    new Pair<>("exceptionType", exception.getClass().getSimpleName())}));
        } else {
            LoggerHolder.logger.e("MQTT connection failed exception = NULL");
            manager.logEvent("MQTT_Connection", "connection_failed", MapsKt.mapOf(new Pair<>("cause", "null")));
        }
        // A stale attempt only logs. Example: this listener captured generation 3 and the
        // manager's counter is now 4, so it returns here and leaves the client, the callback and
        // connectPending untouched.
        if (generation != manager.connectionGeneration) {
            return;
        }
        MqttAndroidClient current = manager.mqttClient;
        if (current != null) {
            // The manager's client is closed and then set to null, so the next connect starts
            // without a client.
            MqttConnectionManager.closeClient(manager, current, "connect failure", 0, 12);
        }
        manager.mqttClient = null;
        BaseTask callback = manager.connectCallback;
        if (callback != null) {
            callback.onConnectFailed();
        }
        // Cleared only after the failure callback, so that callback still sees connectPending as
        // true.
        manager.connectPending = false;
    }
}
