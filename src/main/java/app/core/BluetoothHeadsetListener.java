/*
 * Reacts when a Bluetooth profile proxy connects. For the headset profile it stores the proxy on
 * the shared AdvancedAudioDevice. If the first connected device already reports a connected state,
 * it builds a connection-state-changed intent and passes it straight to that device's headset
 * receiver, so the receiver acts as if the system had broadcast it. Disconnection is only logged.
 */
package app.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.List;

public final class BluetoothHeadsetListener implements BluetoothProfile.ServiceListener {

    public final AdvancedAudioDevice audioDevice;

    public BluetoothHeadsetListener(AdvancedAudioDevice audioDevice) {
        this.audioDevice = audioDevice;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        LogInstrumentation.d("d", "BluetoothProfile.ServiceListener.onServiceConnected()");

        // 1 is BluetoothProfile.HEADSET
        if (1 == profile) {
            AdvancedAudioDevice audioDevice = this.audioDevice;
            // Stored before the device check, so the audio device keeps the proxy even when no
            // headset is connected yet.
            audioDevice.bluetoothProfile = proxy;

            List<BluetoothDevice> devices = proxy.getConnectedDevices();
            LogInstrumentation.d("d", "Service Proxy Connected");

            // 2 is BluetoothProfile.STATE_CONNECTED
            if (!devices.isEmpty() && 2 == proxy.getConnectionState(devices.get(0))) {
                Intent intent = new Intent("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                intent.putExtra("android.bluetooth.profile.extra.STATE", 2);
                audioDevice.headsetReceiver.onReceive(audioDevice.context, intent);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        LogInstrumentation.d("d", "BluetoothProfile.ServiceListener.onServiceDisconnected()");
    }
}
