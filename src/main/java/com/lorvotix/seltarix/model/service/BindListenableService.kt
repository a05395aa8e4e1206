package com.lorvotix.seltarix.model.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import javax.inject.Inject

/**
 * Basic [Service] implementation that provides easy accessing the created instance
 * by dispatching it via [ServiceBindingListener] interface and holds the injected
 * instance of [ServiceBindingListener]
 */
open class BindListenableService<T> : Service() {

    @Inject
    @JvmField
    var serviceBindingListener: ServiceBindingListener<T>? = null

    /**
     * Passes this instance to the listener on every bind. The returned Binder carries nothing.
     */
    override fun onBind(intent: Intent): IBinder? {
        serviceBindingListener?.onBind(this as T)
        return Binder()
    }

    /**
     * The default result is false, so onRebind is not requested.
     */
    override fun onUnbind(intent: Intent): Boolean {
        serviceBindingListener?.onUnbind()
        return super.onUnbind(intent)
    }
}
