/*
 * Receives Paho MQTT client events and routes them to the shared MqttConnectionManager, whose
 * fields hold the callback, the pending flag, the in-flight payloads, the topics and the outgoing
 * stream. connectionLost splits into three cases: end-of-stream, other errors and a null cause. It
 * logs an event for each and clears connectPending last. deliveryComplete drops the delivered
 * message text from the in-flight list. messageArrived decodes the payload, reformats it for
 * caption topics, fires the matching BaseTask callbacks by marker text and then emits the text to
 * outgoingMessages.
 */
package com.com.lorvotix.seltarix.networking;

import app.core.BaseTask;
import app.core.Checks;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.StringUtils;
import app.core.StringsUtil;

import com.lorvotix.seltarix.core.utils.CoreExtKt;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;

public final class MqttConnectionCallback implements MqttCallback {

    public final MqttConnectionManager client;

    public MqttConnectionCallback(MqttConnectionManager client) {
        this.client = client;
    }

    @Override
    public final void connectionLost(Throwable cause) {
        Logger logger = LoggerHolder.logger;
        // The cause may be null, so its class name and message are read only behind null checks.
        logger.info(StringUtils.concat("MQTT connection lost callback triggered, cause: ", cause != null ? cause.getClass().getSimpleName() : null, " ", cause != null ? cause.getMessage() : null));
        MqttConnectionManager mqttConnectionManager = this.client;
        if (cause != null) {
            // An EOFException counts when it is the cause itself or its direct cause; anything
            // nested deeper goes to the general branch.
            if ((cause instanceof EOFException) || (cause.getCause() instanceof EOFException)) {
                logger.info("MQTT EOFException detected - likely due to network transition");
                mqttConnectionManager.logEvent("MQTT_Connection", "connection_lost", MapsKt.mapOf(new Pair[]{new Pair<>("cause", "EOFException"), new Pair<>("autoReconnect", Boolean.TRUE)}));
                // This branch starts a reconnect and, unlike the general branch, does not call
                // onConnectionLost.
                MqttConnectionJobs.launchReconnectAfterEof(mqttConnectionManager);
            } else {
                logger.logError(cause, StringUtils.concat("MQTT connection lost ", cause.getMessage()));
                String message = cause.getMessage();
                // A missing message is logged as unknown, so the event map never holds a null
                // value.
                if (message == null) {
                    message = "unknown";
                }
                mqttConnectionManager.logEvent("MQTT_Connection", "connection_lost", MapsKt.mapOf(new Pair[]{new Pair<>("cause", message), new Pair<>("exceptionType", cause.getClass().getSimpleName())}));
                // connectCallback can be null, so each use checks it first.
                BaseTask baseTask = mqttConnectionManager.connectCallback;
                if (baseTask != null) {
                    baseTask.onConnectionLost();
                }
            }
        } else {
            logger.warn("MQTT connection lost cause is NULL");
            mqttConnectionManager.logEvent("MQTT_Connection", "connection_lost", MapsKt.mapOf(new Pair<>("cause", "disconnect")));
        }
        // Runs after every branch, so a lost connection leaves connectPending false until a later
        // HELLO sets it again.
        mqttConnectionManager.connectPending = false;
    }

    @Override
    public final void deliveryComplete(IMqttDeliveryToken token) {
        ArrayList arrayList = this.client.inFlightPayloads;
        String sent;
        try {
            // The delivered message is matched by its string form; if getMessage throws, the text
            // null is used and matches only an in-flight entry equal to that text.
            sent = String.valueOf(token.getMessage());
        } catch (MqttException e) {
            sent = "null";
        }
        // ArrayList.remove removes only the first equal entry, so duplicate payloads need one
        // delivery each.
        if (arrayList.contains(sent)) {
            arrayList.remove(sent);
        }
        LoggerHolder.logger.debug("MQTT signal delivery completed message:" + sent + ", topic:" + Arrays.toString(token.getTopics()));
    }

    @Override
    public final void messageArrived(String topic, MqttMessage message) throws JSONException {
        Checks.checkNotNullParameter(topic, "topic");
        Checks.checkNotNullParameter(message, "message");
        MqttConnectionManager mqttConnectionManager = this.client;
        String str = "";
        // Topics are compared exactly; the captioning topic and any subscribed topic take the same
        // formatting path.
        if (topic.equals(mqttConnectionManager.captioningTopic) || mqttConnectionManager.subscribedTopics.contains(topic)) {
            byte[] payload = message.getPayload();
            // A null payload falls back to the empty string, which is not formatted.
            if (payload == null || (str = StringsKt.decodeToString(payload)) == null) {
                str = "";
            }
            // captioning payloads are rewrapped as a CAPTIONING_MESSAGE
            if (CoreExtKt.isNotNullOrEmpty(str)) {
                str = MessageUtility.INSTANCE.formatCaptionMessage(str);
            }
        } else {
            // Other topics pass the decoded text unchanged, or leave it empty when the payload is
            // null.
            byte[] payload = message.getPayload();
            if (payload != null) {
                String decoded = StringsKt.decodeToString(payload);
                if (decoded != null) {
                    str = decoded;
                }
            }
        }
        // The marker checks are separate ifs, so a payload containing several markers fires each
        // matching callback in this order.
        if (StringsUtil.contains(str, "HELLO", false)) {
            // HELLO sets connectPending even when no callback is registered.
            mqttConnectionManager.connectPending = true;
            BaseTask callback = mqttConnectionManager.connectCallback;
            if (callback != null) {
                callback.onHello(str);
            }
        }
        if (StringsUtil.contains(str, "ADMITTED", false)) {
            BaseTask callback = mqttConnectionManager.connectCallback;
            if (callback != null) {
                callback.onAdmitted(str);
            }
        }
        if (StringsUtil.contains(str, "REJECTED", false)) {
            BaseTask callback = mqttConnectionManager.connectCallback;
            if (callback != null) {
                callback.onRejected();
            }
        }
        if (StringsUtil.contains(str, "USER_RETURNED_TO_LOBBY", false)) {
            BaseTask callback = mqttConnectionManager.connectCallback;
            if (callback != null) {
                callback.onReturnedToLobby();
            }
        }
        if (StringsUtil.contains(str, "EVENT_UPDATED", false)) {
            BaseTask callback = mqttConnectionManager.connectCallback;
            if (callback != null) {
                callback.onEventUpdated();
            }
        }
        // Every message is emitted here, including empty text and messages that matched no marker.
        mqttConnectionManager.outgoingMessages.tryEmit(str);
    }
}
