// Stand-in for the Android MQTT service wrapper, written from the app's callers: the outcome of a
// service action.
package info.mqtt.android.service;

public enum Status {
    OK,
    ERROR
}
