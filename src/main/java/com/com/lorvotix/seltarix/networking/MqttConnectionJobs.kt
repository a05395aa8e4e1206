@file:JvmName("MqttConnectionJobs")

package com.com.lorvotix.seltarix.networking

import app.core.BaseTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/** The reconnect deferred by the backoff window; the running job clears itself before it reconnects. */
fun launchDeferredReconnect(manager: MqttConnectionManager, delayMs: Long, callback: BaseTask?, eventId: String?): Job =
    MainScope().launch {
        delay(delayMs)
        manager.reconnectJob = null
        manager.reconnect(callback, eventId)
    }

/** Publishes the outgoing signals in flow order to the default topic while the scope lives. */
fun launchOutgoingCollector(manager: MqttConnectionManager, scope: CoroutineScope, outgoingSignalFlow: SharedFlow<String>): Job =
    scope.launch {
        outgoingSignalFlow.collect { message -> manager.publish(message, null) }
    }

/** After an EOF (a network transition) the client is checked again after 1 s and reconnected if still down. */
fun launchReconnectAfterEof(manager: MqttConnectionManager): Job =
    MainScope().launch {
        delay(1000)
        if (!manager.isConnected()) {
            Timber.d("Auto-reconnecting after EOFException")
            manager.reconnect(null, manager.lastEventId)
        }
    }
