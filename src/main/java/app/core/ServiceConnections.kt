package app.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Binds a session service and suspends until it is connected; returns the service its local
 * binder (ServiceBinder) carries. The binding lasts as long as the service's process.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <S> bindServiceConnection(context: Context, intent: Intent): S =
    suspendCancellableCoroutine { continuation ->
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                if (continuation.isActive) continuation.resume((binder as ServiceBinder).service as S)
            }

            override fun onServiceDisconnected(name: ComponentName) {
            }
        }
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }
