// Stand-in for the Android MQTT service wrapper, written from the app's callers: how received
// messages are acknowledged. The stand-in acknowledges automatically.
package info.mqtt.android.service;

public enum Ack {
    AUTO_ACK
}
