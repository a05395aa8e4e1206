/*
 * Starts and stops FakeService with explicit intents sent through the given context.
 */
package com.lorvotix.seltarix.data.service.lanvarel

import android.content.Context
import android.content.Intent

class LanvarelServiceImpl(private val context: Context) : LanvarelService {

    override fun start() {
        val serviceIntent = Intent(context, FakeService::class.java)
        context.startService(serviceIntent)
    }

    /**
     * stopService ends the service no matter how many times start was called, because started
     * services are not reference-counted.
     */
    override fun stop() {
        val serviceIntent = Intent(context, FakeService::class.java)
        context.stopService(serviceIntent)
    }
}
