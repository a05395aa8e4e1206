/*
 * Immutable value holder for one received message, with its client handle, topic, QoS, retained
 * and duplicate flags, and timestamp. The constructor passes messageId, clientHandle, topic and
 * qos, but not mqttMessage, to mt1.v before storing anything. Equality and hashing both cover all
 * eight fields in declaration order.
 */
package app.core;

import info.mqtt.android.service.QoS;

/**
 * Holds information about a message received from an MQTT server.
 */
public final class MqttMessageEntity {
    public final String messageId;
    public final String clientHandle;
    public final String topic;
    public final MessagePayload mqttMessage;
    public final QoS qos;
    public final boolean retained;
    public final boolean duplicate;
    public final long timestamp;

    public MqttMessageEntity(String messageId, String clientHandle, String topic, MessagePayload mqttMessage, QoS qos, boolean retained, boolean duplicate, long timestamp) {
        mt1.v(messageId, "messageId");
        mt1.v(clientHandle, "clientHandle");
        mt1.v(topic, "topic");
        mt1.v(qos, "qos");
        this.messageId = messageId;
        this.clientHandle = clientHandle;
        this.topic = topic;
        this.mqttMessage = mqttMessage;
        this.qos = qos;
        this.retained = retained;
        this.duplicate = duplicate;
        this.timestamp = timestamp;
    }

    /**
     * Compares the three strings and the payload through mt1.n, qos by reference, and the two
     * flags and the timestamp by value, returning false at the first mismatch.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MqttMessageEntity)) {
            return false;
        }
        MqttMessageEntity mqttMessageEntity = (MqttMessageEntity) obj;
        if (!mt1.n(this.messageId, mqttMessageEntity.messageId)) {
            return false;
        }
        if (!mt1.n(this.clientHandle, mqttMessageEntity.clientHandle)) {
            return false;
        }
        if (!mt1.n(this.topic, mqttMessageEntity.topic)) {
            return false;
        }
        if (!mt1.n(this.mqttMessage, mqttMessageEntity.mqttMessage)) {
            return false;
        }
        if (this.qos != mqttMessageEntity.qos) {
            return false;
        }
        if (this.retained != mqttMessageEntity.retained) {
            return false;
        }
        if (this.duplicate != mqttMessageEntity.duplicate) {
            return false;
        }
        return this.timestamp == mqttMessageEntity.timestamp;
    }

    /**
     * Seeds with messageId.hashCode() times 31, then folds in each later field in the order equals
     * checks them, multiplying by 31 between steps; the timestamp hash is added last with no final
     * multiply.
     */
    public int hashCode() {
        int i = this.messageId.hashCode() * 31;
        int e = HashCodes.mixString(this.clientHandle, i, 31);
        int e1 = HashCodes.mixString(this.topic, e, 31);
        int i1 = (this.mqttMessage.hashCode() + e1) * 31;
        int d = HashCodes.mixBoolean(HashCodes.mixBoolean((this.qos.hashCode() + i1) * 31, 31, this.retained), 31, this.duplicate);
        return Long.hashCode(this.timestamp) + d;
    }

    /**
     * Lists every field in declaration order inside one parenthesized string.
     */
    public String toString() {
        return StringBuilders.of("MqMessageEntity(messageId=", this.messageId, ", clientHandle=", this.clientHandle, ", topic=").append(this.topic)
                .append(", mqttMessage=").append(this.mqttMessage).append(", qos=").append(this.qos).append(", retained=").append(this.retained)
                .append(", duplicate=").append(this.duplicate).append(", timestamp=").append(this.timestamp).append(")").toString();
    }
}
