package app.core

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Properties kept in a view model's SavedStateHandle under the property's name, so they survive
 * process recreation; a missing entry reads as the default.
 */
object SavedStateDelegates {
    fun <T> savedState(handle: SavedStateHandle, default: T): ReadWriteProperty<Any?, T> =
        object : ReadWriteProperty<Any?, T> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): T =
                if (handle.contains(property.name)) handle.get<T>(property.name) as T else default

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                handle[property.name] = value
            }
        }
}
