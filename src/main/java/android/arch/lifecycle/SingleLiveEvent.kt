/*
 * A LiveData that hands each set or posted value to observers at most once. setValue and postValue
 * raise a pending flag, and each observer is wrapped so it forwards a value only if it can
 * atomically clear that flag first. The flag is shared, so with several observers only the first
 * wrapper to run gets a given value. observeForever keeps its latest observer and wrapper so that
 * removeObserver can detach both.
 */
package android.arch.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        hasActiveObservers()
        super.observe(owner, Observer {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    /**
     * Only the most recent observeForever pair is kept; an earlier pair is overwritten here.
     */
    private var lastObserver: Observer<in T>? = null
    private var observerWrapper: Observer<in T>? = null

    override fun observeForever(observer: Observer<in T>) {
        lastObserver = observer
        observerWrapper = Observer<T> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
        super.observeForever(observerWrapper!!)
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
        // The recursive call passes the wrapper, which never equals lastObserver, so the recursion
        // stops after one level.
        if (observer == lastObserver) {
            observerWrapper?.let {
                removeObserver(it)
                lastObserver = null
                observerWrapper = null
            }
        }
    }

    override fun postValue(value: T?) {
        pending.set(true)
        super.postValue(value)
    }
}
