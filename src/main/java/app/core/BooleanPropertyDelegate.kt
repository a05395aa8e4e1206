package app.core

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment's flag kept in its arguments under the property's name; true until set (the dialogs
 * that hide their cancel button set it false). Kind 29 is the one the dialogs use.
 */
class BooleanPropertyDelegate(private val kind: Int) : ReadWriteProperty<Fragment, Boolean> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean =
        thisRef.arguments?.getBoolean(property.name, true) ?: true

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Boolean) {
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        arguments.putBoolean(property.name, value)
    }
}
