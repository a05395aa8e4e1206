/*
 * Holds the connectivity status for one ConnectivityType in statusLiveData, which ca2.a sets to
 * UNKNOWN at the start. On API level N and later it uses ApiNDelegate, and before that
 * ApiPreNDelegate. Both delegates report through onConnectivityStatusChanged, which stores the
 * status. Nothing is reported until start is called.
 */
package com.lorvotix.connection.listener

import Axo5dsjZks.ba2
import Axo5dsjZks.ca2
import Axo5dsjZks.xc1
import android.content.Context
import android.os.Build
import common.ConnectivityDelegate

class ConnectionListener(context: Context, type: ConnectivityType) {
    enum class ConnectivityType {
        ALL, WIFI, CELLULAR
    }

    private val statusLiveData: xc1<ConnectivityStatus> = ca2.a(ConnectivityStatus.UNKNOWN)

    private val delegate: ConnectivityDelegate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        ApiNDelegate(context, type, ::onConnectivityStatusChanged)
    } else {
        ApiPreNDelegate(context, type, ::onConnectivityStatusChanged)
    }

    fun getStatusLiveData(): ba2<ConnectivityStatus> = statusLiveData

    private fun onConnectivityStatusChanged(status: ConnectivityStatus) {
        statusLiveData.value = status
    }

    fun start() {
        delegate.start()
    }
}
