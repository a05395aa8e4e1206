package com.lorvotix.seltarix.core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Values that live as long as the fragment's view: set (or first made) while a view exists, and
 * dropped when that view is destroyed, so the next view gets its own.
 */
private class ViewLifecycleValue<T : Any>(private val initializer: (() -> T)?) :
    ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        value?.let { return it }
        val make = initializer ?: error("${property.name} is read before it is set for this view")
        return make().also { setValue(thisRef, property, it) }
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        if (this.value == null) {
            thisRef.viewLifecycleOwner.lifecycle.addObserver(
                object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        owner.lifecycle.removeObserver(this)
                        this@ViewLifecycleValue.value = null
                    }
                },
            )
        }
        this.value = value
    }
}

/** Made on first read while the view exists. */
fun <T : Any> Fragment.viewLifecycleLazy(initializer: () -> T): ReadOnlyProperty<Fragment, T> {
    val holder = ViewLifecycleValue(initializer)
    return ReadOnlyProperty { thisRef, property -> holder.getValue(thisRef, property) }
}

/** Set while the view exists; reading it before it is set throws. */
fun <T : Any> Fragment.viewLifecycleProperty(): ReadWriteProperty<Fragment, T> = ViewLifecycleValue(null)
