/*
 * Reports connectivity through onChanged using the broadcast-based ConnectivityManager API. start
 * registers a receiver for CONNECTIVITY_ACTION, then reports the current state once. Later
 * broadcasts go to the receiver, which chooses which NetworkInfo to check from the requested type.
 */
package com.lorvotix.connection.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import common.ConnectivityDelegate

internal class ApiPreNDelegate(
    private val context: Context,
    private val type: ConnectionListener.ConnectivityType,
    private val onChanged: (ConnectivityStatus) -> Unit
) : ConnectivityDelegate {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Only mobile and Wi-Fi have their own values; any other legacy type, such as ethernet, maps
     * to ALL.
     */
    private fun toConnectivityType(type: Int) = when (type) {
        ConnectivityManager.TYPE_MOBILE -> ConnectionListener.ConnectivityType.CELLULAR
        ConnectivityManager.TYPE_WIFI -> ConnectionListener.ConnectivityType.WIFI
        else -> ConnectionListener.ConnectivityType.ALL
    }

    private fun isConnected(): Boolean {
        val activeNetwork = connectivityManager.activeNetworkInfo
        val isConnected = activeNetwork?.isConnected
        return isConnected ?: false
    }

    override fun start() {
        context.registerReceiver(
            receiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )

        // With no active network, report UNKNOWN and skip the type check.
        val networkInfo = connectivityManager.activeNetworkInfo ?: run {
            onChanged(ConnectivityStatus.UNKNOWN)
            return
        }
        val ct = toConnectivityType(networkInfo.type)
        // The first report is sent only when the active network's type matches the requested one.
        // For example, type ALL with Wi-Fi active maps to WIFI, which does not equal ALL, so
        // nothing is reported until a broadcast arrives.
        if (ct == type) {
            onChanged(if (isConnected()) ConnectivityStatus.AVAILABLE else ConnectivityStatus.UNAVAILABLE)
        }
    }

    /**
     * Lazy, so the receiver object is created on its first use in start.
     */
    private val receiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val conManager = connectivityManager
                // ALL checks whichever network is active. WIFI and CELLULAR query that network
                // type even when it is not the active one.
                val networkInfo = when (type) {
                    ConnectionListener.ConnectivityType.ALL -> conManager.activeNetworkInfo
                    ConnectionListener.ConnectivityType.WIFI -> conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    ConnectionListener.ConnectivityType.CELLULAR -> conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                }
                networkInfo?.let {
                    // isConnectedOrConnecting counts a connecting network as AVAILABLE. The check
                    // in start uses isConnected, so there a connecting network counts as
                    // UNAVAILABLE.
                    onChanged(if (it.isConnectedOrConnecting) ConnectivityStatus.AVAILABLE else ConnectivityStatus.UNAVAILABLE)
                } ?: return
            }
        }
    }
}
