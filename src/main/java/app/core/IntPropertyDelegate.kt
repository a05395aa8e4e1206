package app.core

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment's number kept in its arguments under the property's name; 0 until set. Kind 27 is the
 * one the dialogs use (the connection-quality dialog's score).
 */
class IntPropertyDelegate(private val kind: Int) : ReadWriteProperty<Fragment, Int> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): Int =
        thisRef.arguments?.getInt(property.name, 0) ?: 0

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int) {
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        arguments.putInt(property.name, value)
    }
}
