package android.arch.lifecycle

import Axo5dsjZks.q11
import Axo5dsjZks.vc1
import Axo5dsjZks.zf1
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : vc1<T>() {
    /**
     * Set by every new value and cleared by the first wrapped observer that gets it, so each value
     * reaches at most one observer, once.
     */
    private val pending = AtomicBoolean(false)

    override fun g(owner: q11, observer: zf1<in T>) {
        f()
        super.g(owner, zf1 {
            if (pending.compareAndSet(true, false)) {
                observer.a(it)
            }
        })
    }

    private var lastObserver: zf1<in T>? = null
    private var observerWrapper: zf1<in T>? = null

    override fun h(observer: zf1<in T>) {
        lastObserver = observer
        observerWrapper = zf1<T> {
            if (pending.compareAndSet(true, false)) {
                observer.a(it)
            }
        }
        super.h(observerWrapper!!)
    }

    override fun k(value: T?) {
        pending.set(true)
        super.k(value)
    }

    override fun l(observer: zf1<in T>) {
        super.l(observer)
        // The caller holds the original observer but the wrapper is what was registered. Removing
        // the wrapper here recurses once and stops, because the wrapper never equals lastObserver.
        if (observer == lastObserver) {
            observerWrapper?.let {
                l(it)
                lastObserver = null
                observerWrapper = null
            }
        }
    }

    override fun m(value: T?) {
        pending.set(true)
        super.m(value)
    }
}
