/*
 * Wraps an androidx Observer so its first value is dropped and every later one is forwarded.
 */
package com.lorvotix.seltarix.common.android.lifecycle

import androidx.lifecycle.Observer

class SkipFirstValueObserver<T>(private val observer: Observer<T>) : Observer<T> {

    private var firstValue = true

    override fun onChanged(t: T?) {
        if (firstValue) firstValue = false else observer.onChanged(t)
    }
}
