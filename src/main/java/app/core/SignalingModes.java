package app.core;

/** The stored signalling type (PreferenceStore.getSignalingType) read as a mode. */
public final class SignalingModes {
    private SignalingModes() {
    }

    /** Whether signals travel over the WebSocket (MQTT) connection rather than the OpenTok session. */
    public static boolean isWebSocket(String signalingType) {
        return "websocket".equalsIgnoreCase(signalingType);
    }
}
