/*
 * Cache entry whose Boolean state is read from the system ConnectivityManager and kept current
 * through a default-network callback. An IllegalArgumentException or SecurityException from
 * registering or unregistering is caught and not rethrown.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager

class NetworkStateMonitor(context: Context, taskExecutor: TaskExecutor) : BaseCacheEntry<Boolean>(context, taskExecutor) {
    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * One callback instance is kept, so the unregister in stopObserving names the same object that
     * startObserving registered.
     */
    private val networkCallback = NetworkCallbackHandler(1, this)

    override fun getCurrentState(): Boolean = readNetworkState(connectivityManager)

    @SuppressLint("MissingPermission")
    override fun startObserving() {
        try {
            Logger.get()
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            Logger.get()
        } catch (e: SecurityException) {
            Logger.get()
        }
    }

    override fun stopObserving() {
        try {
            Logger.get()
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            Logger.get()
        } catch (e: SecurityException) {
            Logger.get()
        }
    }
}
