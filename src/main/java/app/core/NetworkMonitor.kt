package app.core

import java.util.concurrent.CopyOnWriteArraySet

/** The process-wide list of the sessions' network callbacks, registered while a session runs. */
class NetworkMonitor {
    val monitor = Callbacks()

    class Callbacks {
        val callbacks = CopyOnWriteArraySet<SessionNetworkCallback>()

        fun register(callback: SessionNetworkCallback) {
            callbacks.add(callback)
        }

        fun unregister(callback: SessionNetworkCallback) {
            callbacks.remove(callback)
        }
    }

    companion object {
        @JvmStatic
        val instance = NetworkMonitor()
    }
}
