/*
 * Holds a fragment property value that is dropped whenever the fragment's view is destroyed. From
 * the fragment's onCreate onward, the constructor's observer watches the fragment's view lifecycle
 * owners and attaches a clearing observer to each new one. A value set during one view's lifetime
 * is therefore not carried into the next.
 */
package com.lorvotix.seltarix.core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AutoClearedValue<T : Any>(fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    private var _value: T? = null

    init {
        fragment.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    val viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData
                    viewLifecycleOwnerLiveData.observe(
                        fragment
                    ) {
                        it?.lifecycle?.addObserver(
                            object : DefaultLifecycleObserver {
                                override fun onDestroy(owner: LifecycleOwner) {
                                    _value = null
                                }
                            }
                        )
                    }
                }
            }
        )
    }

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): T {
        // This throws before the first set and after each view destruction until the value is set
        // again, so set it each time a view is created.
        return _value
            ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    override fun setValue(
        thisRef: Fragment,
        property: KProperty<*>,
        value: T
    ) {
        _value = value
    }
}
