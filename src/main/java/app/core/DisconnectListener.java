package app.core;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;

import info.mqtt.android.service.MqttAndroidClient;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * The outcome of a timed MQTT disconnect: the client's resources are released and it is closed,
 * unless a newer connection (another generation) started while the disconnect was in flight.
 */
public final class DisconnectListener implements IMqttActionListener {

    public final String reason;
    public final MqttConnectionManager manager;
    public final int generation;
    public final MqttAndroidClient client;

    public DisconnectListener(String reason, MqttConnectionManager manager, int generation, MqttAndroidClient client) {
        this.reason = reason;
        this.manager = manager;
        this.generation = generation;
        this.client = client;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        LoggerHolder.logger.debug("MQTT disconnect completed while " + reason);
        cleanUp();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        LoggerHolder.logger.logError(exception, "MQTT disconnect failed while " + reason);
        cleanUp();
    }

    private void cleanUp() {
        // Cleaning up here after a new session started would tear down that session's client.
        if (manager.connectionGeneration != generation) {
            LoggerHolder.logger.debug("MQTT async cleanup skipped \u2014 new session already started (gen " + generation + " \u2192 " + manager.connectionGeneration + ")");
            return;
        }
        try {
            client.unregisterResources();
        } catch (Throwable t) {
            LoggerHolder.logger.logError(t, "MQTT unregisterResources failed while " + reason);
        }
        try {
            client.close();
        } catch (Throwable t) {
            LoggerHolder.logger.logError(t, "MQTT close failed while " + reason);
        }
    }
}
