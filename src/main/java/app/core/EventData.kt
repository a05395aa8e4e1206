package app.core

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * The program's observable event holder (VmChat's chat flows, the session's chat events): a
 * MutableLiveData that view models feed with [emit] and screens read with observe. Written from
 * its callers; emit sets the value on the main thread and posts it from any other.
 */
open class EventData<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun emit(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
