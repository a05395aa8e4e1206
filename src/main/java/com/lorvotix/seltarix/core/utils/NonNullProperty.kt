package com.lorvotix.seltarix.core.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property that must be set before it is read (reading it first throws). */
class NonNullProperty<R, T : Any> : ReadWriteProperty<R, T> {
    private var value: T? = null

    override fun getValue(thisRef: R, property: KProperty<*>): T =
        value ?: error("${property.name} is read before it is set")

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        this.value = value
    }
}
