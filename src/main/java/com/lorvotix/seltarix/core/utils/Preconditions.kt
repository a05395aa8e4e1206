package com.lorvotix.seltarix.core.utils

import android.os.Looper

/**
 * Guards for code that must run on the main thread (the OpenTok subscriber, the MQTT client).
 */
object Preconditions {
    fun checkMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Must be called on the main thread" }
    }

    fun check() = checkMainThread()
}
