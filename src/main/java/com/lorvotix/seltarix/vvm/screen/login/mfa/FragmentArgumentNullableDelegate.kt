/*
 * Property delegate that keeps a nullable Fragment property in the fragment's arguments Bundle,
 * keyed by the property's name.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentArgumentNullableDelegate<T : Any?> : ReadWriteProperty<Fragment, T?> {

    private val defaultValue: T?

    constructor() {
        this.defaultValue = null
    }

    constructor(defaultValue: T?) {
        this.defaultValue = defaultValue
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        val value = thisRef.arguments?.get(property.name) as? T
        // A missing key or a value of another type yields the default, which is null unless one
        // was given.
        return value ?: defaultValue
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        val args = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        // Writing null removes the key, so a later read returns the default rather than a stored
        // null.
        if (value == null) {
            args.remove(property.name)
        } else {
            args.put(property.name, value)
        }
    }
}
