/*
 * Tracks Android networks of the chosen transport through a ConnectivityManager callback and
 * reports each change to onChanged as a ConnectivityStatus. start builds the network request,
 * registers this object as the callback and reports UNKNOWN; after that, onAvailable, onLost and
 * onUnavailable deliver the status. onAvailable and onLost keep connectedNetworks and
 * lastConnectedNetwork in step, so losing one network while another matching one remains gives
 * UNAVAILABLE followed by AVAILABLE.
 */
package com.lorvotix.connection.listener

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission", "NewApi")
internal class ApiNDelegate(
    context: Context,
    private val connectivityType: ConnectionListener.ConnectivityType,
    private val onChanged: (ConnectivityStatus) -> Unit
) : ConnectivityManager.NetworkCallback(), ConnectivityMonitor {

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
    /**
     * Matching networks that are currently connected, in the order they were announced.
     */
    private val connectedNetworks = LinkedHashSet<Network>()
    /**
     * onAvailable and onLost write this. It keeps the most recently announced network that is
     * still connected.
     */
    private var lastConnectedNetwork: Network? = null

    override fun onAvailable(network: Network) {
        connectedNetworks.add(network)
        lastConnectedNetwork = network
        onChanged(ConnectivityStatus.AVAILABLE)
    }

    /**
     * For example, with A and then B connected, losing B moves lastConnectedNetwork back to A,
     * while losing A leaves B in place. In both cases UNAVAILABLE is reported first.
     */
    override fun onLost(network: Network) {
        connectedNetworks.remove(network)
        if (lastConnectedNetwork == network) {
            lastConnectedNetwork = connectedNetworks.lastOrNull()
        }
        onChanged(ConnectivityStatus.UNAVAILABLE)

        lastConnectedNetwork?.run {
            // Another matching network is still connected, so report availability again after a short delay
            if (this != network) {
                // The check above is true whenever any network remains, because the lost one was
                // already removed from the set. Each such loss starts its own MainScope coroutine.
                MainScope().launch {
                    delay(500)
                    onChanged(ConnectivityStatus.AVAILABLE)
                }
            }
        }
    }

    override fun onUnavailable() {
        onChanged(ConnectivityStatus.UNAVAILABLE)
    }

    override fun start() {
        val builder = NetworkRequest.Builder()
        // ALL adds both transports, and a request with several transport types matches a network
        // that has any one of them.
        when (connectivityType) {
            ConnectionListener.ConnectivityType.WIFI ->
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            ConnectionListener.ConnectivityType.CELLULAR ->
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            ConnectionListener.ConnectivityType.ALL ->
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
        val request = builder.build()
        connectivityManager.registerNetworkCallback(request, this)
        // This status is reported right after registration. The real state arrives later through
        // the callbacks.
        onChanged(ConnectivityStatus.UNKNOWN)
    }
}
