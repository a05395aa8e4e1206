package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Live data of one-shot events: each value reaches one observer, once (pending is set by every new
 * value and cleared by the first observer that gets it).
 */
class EventTokenData<T> : MutableLiveData<T>() {
    val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    /** Sets the event on the main thread. */
    fun sendEvent(value: T) {
        pending.set(true)
        setValue(value)
    }

    /** Posts the event from any thread. */
    fun postEvent(value: T) {
        pending.set(true)
        postValue(value)
    }
}
