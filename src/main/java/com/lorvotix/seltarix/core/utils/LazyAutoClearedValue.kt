/*
 * Lazily builds a fragment property with initializer and discards it whenever the fragment's view
 * is destroyed, like AutoClearedValue but without a setter. The constructor hooks each new view
 * lifecycle from the fragment's onCreate, and getValue builds the value again on the next read
 * after a clear.
 */
package com.lorvotix.seltarix.core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * self-cleaning value holder class for Fragment lifecycle
 */
class LazyAutoClearedValue<T : Any>(
    fragment: Fragment,
    private val initializer: () -> T
) : ReadOnlyProperty<Fragment, T> {
    private var value: T? = null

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
                                    value = null
                                }
                            }
                        )
                    }
                }
            }
        )
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // initializer runs once per view lifetime. The first read after creation, or after each
        // view destruction, calls it, and later reads return the cached value.
        if (value == null) {
            value = initializer()
        }

        return value ?: error("value is null after initialization")
    }
}
