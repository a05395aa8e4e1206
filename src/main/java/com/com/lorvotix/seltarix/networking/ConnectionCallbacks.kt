package com.com.lorvotix.seltarix.networking

/**
 * What WebSocketClient reports about its MQTT connection and the lobby signals it sees. Each
 * callback does nothing unless the listener overrides it.
 */
interface ConnectionCallbacks {
    fun onConnected() {}
    fun onConnectFailed() {}
    fun onConnectionLost() {}
    fun onHello(message: String) {}
    fun onAdmitted(message: String) {}
    fun onRejected() {}
    fun onReturnedToLobby() {}
    fun onEventUpdated() {}
    fun onSignalSent() {}
    fun onSignalFailed() {}
}
