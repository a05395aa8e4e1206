/*
 * MQTT message carrying a message id and up to ten topic-name/QoS pairs. The byte-array
 * constructor parses the id and then the pairs. getVariableHeader and getPayload write the same
 * layout back, and getHeaderFlags supplies the fixed-header flag bits.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.paho.client.mqttv3.MqttException;

public final class MqttSubscribe extends WireMessage {
    public int count;
    public String[] topicNames;
    public int[] qosLevels;

    public MqttSubscribe(byte[] bArr) throws IOException {
        // The type byte is fixed at 8 here, unlike the other constructor, which takes it from the
        // caller.
        super((byte) 8);
        DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(bArr));
        this.msgId = dataInputStream.readUnsignedShort();
        this.count = 0;
        this.topicNames = new String[10];
        this.qosLevels = new int[10];
        boolean v = false;
        // reads name/qos pairs until the stream or the arrays run out
        while (!v) {
            try {
                String[] strArr = this.topicNames;
                int i2 = this.count;
                strArr[i2] = WireMessage.readUtf(dataInputStream);
                int[] iArr = this.qosLevels;
                // count is bumped before the QoS byte is read, so a name whose QoS byte is missing
                // is still counted, with QoS 0. An eleventh pair overflows the arrays and ends the
                // loop with count at ten.
                this.count = i2 + 1;
                iArr[i2] = dataInputStream.readByte();
            } catch (Exception unused) {
                v = true;
            }
        }
        dataInputStream.close();
    }

    @Override
    public final byte getHeaderFlags() {
        int i;
        if (this.duplicate) {
            i = 8;
        } else {
            i = 0;
        }
        // Example: a duplicate gives 8 | 2 = 10, otherwise the result is 2; the bit with value 2
        // is set in both cases.
        return (byte) ((i | 2) & 255);
    }

    @Override
    public final String toString() {
        int i = this.count;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(super.toString());
        stringBuffer.append(" names:[");
        for (int i2 = 0; i2 < i; i2++) {
            if (i2 > 0) {
                stringBuffer.append(", ");
            }
            stringBuffer.append("\"");
            stringBuffer.append(this.topicNames[i2]);
            stringBuffer.append("\"");
        }
        stringBuffer.append("] qos:[");
        for (int i3 = 0; i3 < i; i3++) {
            if (i3 > 0) {
                stringBuffer.append(", ");
            }
            stringBuffer.append(this.qosLevels[i3]);
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    @Override
    public final byte[] getPayload() throws MqttException {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            int i = 0;
            while (true) {
                String[] strArr = this.topicNames;
                // Stops at the first null name or at the array end rather than at count, so it
                // relies on unused slots staying null.
                if (i >= strArr.length || strArr[i] == null) {
                    dataOutputStream.flush();
                    return byteArrayOutputStream.toByteArray();
                }
                WireMessage.writeUtf(dataOutputStream, strArr[i]);
                dataOutputStream.writeByte(this.qosLevels[i]);
                i++;
            }
        } catch (IOException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public final byte[] getVariableHeader() throws MqttException {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            // writeShort emits the id as two big-endian bytes, matching readUnsignedShort in the
            // parsing constructor.
            dataOutputStream.writeShort(this.msgId);
            dataOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            throw new MqttException(e);
        }
    }

    /**
     * Leaves topicNames and qosLevels null and count at 0, so topicNames must be set before
     * getPayload is called.
     */
    public MqttSubscribe(byte b) {
        super(b);
    }
}
