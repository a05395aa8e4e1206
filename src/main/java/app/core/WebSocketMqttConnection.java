/*
 * Runs an MQTT connection over a WebSocket on a socket opened by the base class. openConnection
 * opens it, runs CompositeHelper over its streams with path, host and port, then starts a
 * WebSocketReceiver given the socket input and inputPipe. The stream getters hand out inputPipe
 * and outputSink, and closeConnection sends a close frame and stops the receiver before the base
 * close.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;

import javax.net.SocketFactory;

import org.eclipse.paho.client.mqttv3.MqttException;

public final class WebSocketMqttConnection extends MqttConnectionBase {

    public String path;
    public String host;
    public int port;
    public PipedInputStream inputPipe;
    public SocketHolder outputSink;
    public WebSocketReceiver receiver;

    public WebSocketMqttConnection(SocketFactory socketFactory, String str, int port, String str2) {
        super(socketFactory, str, port, str2);
    }

    @Override
    public final void closeConnection() throws IOException {
        // Send a WebSocket close frame (opcode 8) with status 1000 before shutting down
        byte[] closeFrame = new WebSocketFrame((byte) 8, "1000".getBytes()).encode();
        // Written before super.closeConnection so the socket is still open to carry it.
        this.socket.getOutputStream().write(closeFrame);
        this.socket.getOutputStream().flush();
        WebSocketReceiver veryNearRunnable = this.receiver;
        if (veryNearRunnable != null) {
            veryNearRunnable.stop();
        }
        super.closeConnection();
    }

    @Override
    public final InputStream getInputStream() {
        // Null until inputPipe is assigned.
        return this.inputPipe;
    }

    @Override
    public final OutputStream getOutputStream() {
        return this.outputSink;
    }

    @Override
    public final String getServerUri() {
        // path is not part of this URI.
        return "ws://" + this.host + ":" + this.port;
    }

    @Override
    public final void openConnection() throws IOException, MqttException {
        // Must come first, since the following steps read the streams of this.socket.
        super.openConnection();
        new CompositeHelper(this.socket.getInputStream(), this.socket.getOutputStream(), this.path, this.host, this.port).execute();
        this.receiver = new WebSocketReceiver(this.socket.getInputStream(), this.inputPipe);
        this.receiver.start("webSocketReceiver");
    }
}
