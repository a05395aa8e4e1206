/*
 * Reads MQTT packets from a wrapped stream one whole packet at a time, tolerating socket read
 * timeouts. readMqttWireMessage reads the fixed header and sizes a buffer for header plus payload.
 * It then calls readPayload to fill the rest and parses the buffer with
 * WireMessage.createWireMessage. A timeout during the payload returns null but keeps
 * remainingLength, bytesRead and buffer, so the next call resumes the same packet.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.logging.JSR47Logger;

public final class MqttWireInputStream extends InputStream {
    /**
     * Payload bytes already stored by earlier calls that were cut short by a timeout.
     */
    public int bytesRead;
    public byte[] buffer;
    public final ConnectionState clientState;
    public final String className = MqttWireInputStream.class.getName();
    public final JSR47Logger logger = Loggers.getLogger(this.className);
    public final ByteArrayOutputStream packetBuffer;
    /**
     * -1 means no packet is in progress; otherwise it holds the payload length from the current
     * fixed header.
     */
    public int remainingLength;
    public final DataInputStream in;

    public MqttWireInputStream(ConnectionState clientState, InputStream in) {
        this.clientState = clientState;
        this.in = new DataInputStream(in);
        this.packetBuffer = new ByteArrayOutputStream();
        this.remainingLength = -1;
    }

    /**
     * Fills the buffer after the header and any earlier bytes. For example, with remainingLength
     * 10 and a 2-byte header the buffer has 12 bytes. If 4 bytes arrive before a timeout,
     * bytesRead becomes 4 and the next call reads 6 bytes at offset 6.
     */
    public final void readPayload() throws IOException {
        int payloadOffset = this.bytesRead + this.packetBuffer.size();
        int remaining = this.remainingLength - this.bytesRead;
        if (remaining < 0) {
            throw new IndexOutOfBoundsException();
        }
        int readSoFar = 0;
        while (readSoFar < remaining) {
            try {
                int n = this.in.read(this.buffer, payloadOffset + readSoFar, remaining - readSoFar);
                if (n < 0) {
                    throw new EOFException();
                }
                this.clientState.addBytesRead(n);
                readSoFar += n;
            } catch (SocketTimeoutException e) {
                // Progress is recorded before rethrowing, so a retry neither overwrites nor waits
                // for bytes already stored.
                this.bytesRead += readSoFar;
                throw e;
            }
        }
    }

    @Override
    public final int available() throws IOException {
        return this.in.available();
    }

    @Override
    public final void close() throws IOException {
        this.in.close();
    }

    public final WireMessage readMqttWireMessage() throws IOException, MqttException {
        try {
            // A new header is read only when no packet is half read; otherwise the call goes
            // straight to resuming the payload.
            if (this.remainingLength < 0) {
                this.packetBuffer.reset();
                DataInputStream inputStream = this.in;
                byte packetType = inputStream.readByte();
                this.clientState.addBytesRead(1);
                // The type is the high nibble: 0x30 gives 3, while 0x00 and 0xF0 give 0 and 15,
                // which the next check rejects.
                byte type = (byte) ((packetType >>> 4) & 15);
                if (type >= 1 && type <= 14) {
                    this.remainingLength = WireMessage.readLength(inputStream).value;
                    this.packetBuffer.write(packetType);
                    // The length is re-encoded so that the full header can later be copied to the
                    // front of the buffer and the complete packet parsed.
                    this.packetBuffer.write(WireMessage.encodeLength(this.remainingLength));
                    this.buffer = new byte[this.remainingLength + this.packetBuffer.size()];
                    this.bytesRead = 0;
                } else {
                    throw CoroutineLauncher.createException(MqttException.REASON_CODE_INVALID_MESSAGE);
                }
            }
            if (this.remainingLength >= 0) {
                readPayload();
                // Reset before parsing so that the next call starts with a fresh header.
                this.remainingLength = -1;
                byte[] header = this.packetBuffer.toByteArray();
                System.arraycopy(header, 0, this.buffer, 0, header.length);
                Object[] objArr = new Object[1];
                WireMessage message = WireMessage.createWireMessage(new ByteArrayInputStream(this.buffer));
                objArr[0] = message;
                this.logger.fine(this.className, "readMqttWireMessage", "301", objArr);
                return message;
            }
            return null;
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    /**
     * Reads straight from the wrapped stream, outside the packet state.
     */
    @Override
    public final int read() throws IOException {
        return this.in.read();
    }
}
