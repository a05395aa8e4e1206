// Stand-in for the Android MQTT service wrapper, written from the app's callers: an MQTT client that
// hands every call on to paho's MqttAsyncClient (in-memory persistence) and delivers the callbacks
// on the Android main Looper.
package info.mqtt.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Like the wrapper it stands in for, no method declares MqttException: paho's exceptions pass
 * through unchecked.
 */
public class MqttAndroidClient {

    private final MqttAsyncClient client;
    private volatile MqttCallback callback;

    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        this(context, serverURI, clientId, Ack.AUTO_ACK);
    }

    public MqttAndroidClient(Context context, String serverURI, String clientId, Ack ackType) {
        MqttAsyncClient c = null;
        try {
            c = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw sneaky(e);
        }
        client = c;
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                MqttCallback cb = callback;
                if (cb != null) {
                    main(() -> cb.connectionLost(cause));
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                MqttCallback cb = callback;
                if (cb != null) {
                    main(() -> {
                        try {
                            cb.messageArrived(topic, message);
                        } catch (Exception e) {
                            throw sneaky(e);
                        }
                    });
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                MqttCallback cb = callback;
                if (cb != null) {
                    main(() -> cb.deliveryComplete(token));
                }
            }
        });
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public IMqttToken connect(MqttConnectOptions options) {
        return connect(options, null, null);
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener listener) {
        try {
            return client.connect(options, userContext, onMain(listener));
        } catch (MqttException e) {
            throw sneaky(e);
        }
    }

    public IMqttToken subscribe(String topic, int qos) {
        try {
            return client.subscribe(topic, qos);
        } catch (MqttException e) {
            // The service-backed client does not throw for a client that is not (or no longer)
            // connected: the subscription fails through its token (MqttConnection.subscribe).
            if (e.getReasonCode() == MqttException.REASON_CODE_CLIENT_NOT_CONNECTED) {
                return new MqttToken(client.getClientId());
            }
            throw sneaky(e);
        }
    }

    public IMqttToken unsubscribe(String topic) {
        try {
            return client.unsubscribe(topic);
        } catch (MqttException e) {
            // As subscribe: the service-backed client fails an unsubscribe that is not connected
            // through its token (MqttConnection.unsubscribe), it does not throw.
            if (e.getReasonCode() == MqttException.REASON_CODE_CLIENT_NOT_CONNECTED) {
                return new MqttToken(client.getClientId());
            }
            throw sneaky(e);
        }
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message, Object userContext,
                                      IMqttActionListener listener) {
        try {
            return client.publish(topic, message, userContext, onMain(listener));
        } catch (MqttException e) {
            // The service-backed client does not throw here either (MqttConnection.publish): a send
            // refused at once (not connected, too many publishes in flight) fails through its listener.
            MqttDeliveryToken token = new MqttDeliveryToken(client.getClientId());
            if (listener != null) {
                main(() -> listener.onFailure(token, e));
            }
            return token;
        }
    }

    public IMqttToken disconnect() {
        try {
            return client.disconnect();
        } catch (MqttException e) {
            throw sneaky(e);
        }
    }

    public IMqttToken disconnect(long quiesceTimeout, Object userContext, IMqttActionListener listener) {
        try {
            return client.disconnect(quiesceTimeout, userContext, onMain(listener));
        } catch (MqttException e) {
            throw sneaky(e);
        }
    }

    /** Frees the client; one still connected or disconnecting is closed by force. */
    public void close() {
        try {
            client.close(true);
        } catch (MqttException e) {
            throw sneaky(e);
        }
    }

    /** The wrapper unbinds from its service here; the stand-in has none. */
    public void unregisterResources() {
    }

    private static IMqttActionListener onMain(IMqttActionListener listener) {
        if (listener == null) {
            return null;
        }
        return new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                main(() -> listener.onSuccess(token));
            }

            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                main(() -> listener.onFailure(token, exception));
            }
        };
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
