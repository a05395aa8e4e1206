/*
 * Reports connectivity status and transport type to two callbacks by registering itself with
 * ConnectivityManager as a network callback. start() builds a request for the configured
 * transports, registers this object, emits UNKNOWN, then reads the currently active network's
 * transport once. After that, onAvailable, onLost and onUnavailable keep currentNetworkType up to
 * date, and all of them share it. A new type reaches networkTypeListener from onAvailable and the
 * delayed onLost check only when it differs, while the other paths report it unconditionally.
 * onLost re-checks after 500 ms on a main-scope coroutine to catch a handover between networks.
 */
package com.lorvotix.connection.listener

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Monitors connectivity using ConnectivityManager.NetworkCallback
 */
internal class NetworkCallbackDelegate(
  context: Context,
  val connectivityType: ConnectionListener.ConnectivityType,
  val statusListener: (ConnectivityStatus) -> Unit,
  val networkTypeListener: (NetworkType) -> Unit
) : ConnectivityManager.NetworkCallback(), NetworkMonitor {

  /**
   * Obtained once from the passed context and used by every lookup and by the registration in
   * start().
   */
  val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  private var currentNetwork: Network? = null
  /**
   * Starts as NONE, so the first WIFI or CELLULAR detection counts as a change and is reported.
   */
  var currentNetworkType: NetworkType = NetworkType.NONE

  /**
   * Detects the initial network type at startup
   */
  internal fun detectInitialNetworkType() {
    val activeNetwork = connectivityManager.activeNetwork
    // With no active network or no capabilities nothing is emitted and the type keeps its previous
    // value.
    if (activeNetwork != null) {
      val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
      if (capabilities != null) {
        // WIFI is tested first, so a network that has both Wi-Fi and cellular transports maps to
        // WIFI, Ethernet maps to OTHER, and any other transport maps to NONE.
        val newType = when {
          capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
          capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
          capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.OTHER
          else -> NetworkType.NONE
        }

        // Here the type is stored and reported even when it equals the current value.
        currentNetworkType = newType
        networkTypeListener(newType)
        Timber.d("Initial network type detected: $newType")
      }
    }
  }

  /**
   * Called when a new network becomes available
   */
  override fun onAvailable(network: Network) {
    currentNetwork = network
    // AVAILABLE is sent before the capabilities are read, so it is emitted even when they come
    // back null.
    statusListener(ConnectivityStatus.AVAILABLE)

    val capabilities = connectivityManager.getNetworkCapabilities(network)
    if (capabilities != null) {
      val newType = when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.OTHER
        else -> NetworkType.NONE
      }

      // Example: if the current type is WIFI and another Wi-Fi network arrives, nothing is
      // reported, but if a cellular network arrives, CELLULAR is stored and emitted.
      if (newType != currentNetworkType) {
        Timber.d("Network type changed: $currentNetworkType -> $newType")
        currentNetworkType = newType
        networkTypeListener(newType)
      }
    }
  }

  /**
   * Called when a network is lost (e.g., switching between Wi-Fi and Cellular)
   */
  override fun onLost(network: Network) {
    Timber.d("Network lost: $network")
    // UNAVAILABLE is sent for any lost network, even if another one is still active, and the
    // delayed check below may follow it with AVAILABLE.
    statusListener(ConnectivityStatus.UNAVAILABLE)

    // Check immediately if another network exists
    val activeNetwork = connectivityManager.activeNetwork
    if (activeNetwork != null) {
      Timber.d("Another active network found immediately: $activeNetwork")
    } else {
      Timber.w("No active network available after network loss")
      // With nothing active, NONE is reported at once and no delayed check is started.
      currentNetworkType = NetworkType.NONE
      networkTypeListener(currentNetworkType)
      return
    }

    // Add a short delay before checking again to detect potential network transitions
    MainScope().launch {
      // The coroutine runs on MainScope, so after 500 ms the re-check and any listener calls it
      // makes run on the main dispatcher.
      delay(500) // Allow a small delay for transition to complete

      val newActiveNetwork = connectivityManager.activeNetwork

      if (newActiveNetwork != null) {
        Timber.d("Restoring connectivity with active network: $newActiveNetwork")
        // This re-sends AVAILABLE to cancel out the UNAVAILABLE emitted at the start of onLost.
        statusListener(ConnectivityStatus.AVAILABLE)

        val capabilities = connectivityManager.getNetworkCapabilities(newActiveNetwork)
        if (capabilities != null) {
          val newType = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.OTHER
            else -> NetworkType.NONE
          }

          if (newType != currentNetworkType) {
            Timber.d("Network type changed after transition: $currentNetworkType -> $newType")
            currentNetworkType = newType
            networkTypeListener(newType)
          }
        }
      } else {
        Timber.w("No active network found after delay")
        // The fallback network disappeared during the delay.
        currentNetworkType = NetworkType.NONE
        networkTypeListener(currentNetworkType)
      }
    }
  }

  /**
   * Called when no network is available
   */
  override fun onUnavailable() {
    Timber.w("Network unavailable")
    statusListener(ConnectivityStatus.UNAVAILABLE)

    currentNetworkType = NetworkType.NONE
    networkTypeListener(currentNetworkType)
  }

  /**
   * Starts monitoring the network
   */
  override fun start() {
    val requestBuilder = NetworkRequest.Builder()

    // ALL adds both transports, and the request then matches a network that has either one.
    when (connectivityType) {
      ConnectionListener.ConnectivityType.WIFI -> requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
      ConnectionListener.ConnectivityType.CELLULAR -> requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
      ConnectionListener.ConnectivityType.ALL -> requestBuilder
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    Timber.d("ConnectionListener type: $connectivityType")

    val networkRequest = requestBuilder.build()
    connectivityManager.registerNetworkCallback(networkRequest, this)

    // Set an initial status
    statusListener(ConnectivityStatus.UNKNOWN)

    // Check the initial network type
    detectInitialNetworkType()
  }

}
