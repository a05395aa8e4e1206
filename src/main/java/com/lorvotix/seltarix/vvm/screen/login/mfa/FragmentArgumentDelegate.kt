/*
 * Property delegate that keeps a non-null Fragment property in the fragment's arguments Bundle,
 * keyed by the property's name.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentArgumentDelegate<T : Any> : ReadWriteProperty<Fragment, T> {

    private val defaultValue: T?

    constructor(defaultValue: T?) {
        this.defaultValue = defaultValue
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val value = thisRef.arguments?.get(property.name) as? T
        // A missing key or a value of another type falls back to the default; with no default,
        // reading throws.
        return value ?: defaultValue
        ?: throw IllegalStateException("Property ${property.name} could not be read")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // The first write creates and attaches a Bundle if the fragment has none.
        val arguments = thisRef.arguments ?: Bundle().also(thisRef::setArguments)
        arguments.put(property.name, value)
    }
}
