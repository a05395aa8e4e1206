/*
 * ServiceConnection whose two callbacks do nothing, so it can be passed wherever a
 * ServiceConnection is required while ignoring connect and disconnect events.
 */
package com.lorvotix.seltarix.model.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class StubbedServiceConnection: ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {}
    override fun onServiceDisconnected(name: ComponentName) {}
}
