// Stand-in for the Android MQTT service wrapper, written from the app's callers: the service the
// app's manifest declares. The stand-in's client talks to the broker directly, so nothing binds to
// it.
package info.mqtt.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MqttService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
