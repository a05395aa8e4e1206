package com.com.lorvotix.seltarix.networking;

import app.core.BaseTask;
import app.core.LoggerHolder;

import com.com.lorvotix.seltarix.networking.models.QueuedMessage;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * The outcome of one MqttConnectionManager.publish: a failed send is queued with its original
 * topic and retried on the next successful connect.
 */
public final class MqttPublishListener implements IMqttActionListener {

    public final String topic;
    public final MqttConnectionManager manager;
    public final String payload;

    public MqttPublishListener(String topic, MqttConnectionManager manager, String payload) {
        this.topic = topic;
        this.manager = manager;
        this.payload = payload;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        LoggerHolder.logger.warn("MQTT signal sent successfully to " + (topic != null ? topic : manager.defaultTopic) + " topic with " + payload + ". " + asyncActionToken);
        // The callback is read when the publish completes, so it reaches whichever is current then.
        BaseTask callback = manager.connectCallback;
        if (callback != null) {
            callback.onSignalSent();
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        LoggerHolder.logger.warn("MQTT send signal failed " + asyncActionToken);
        if (exception != null) {
            LoggerHolder.logger.logError(exception, "MQTT send signal failed " + payload);
        } else {
            LoggerHolder.logger.e("MQTT send signal failed exception is NULL  " + payload);
        }
        manager.pendingMessages.add(new QueuedMessage(payload, topic));
        BaseTask callback = manager.connectCallback;
        if (callback != null) {
            callback.onSignalFailed();
        }
    }
}
