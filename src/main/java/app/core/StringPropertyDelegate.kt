package app.core

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment's text kept in its arguments under the property's name, so it survives recreation.
 * Kind 20 is the one the dialogs use.
 */
class StringPropertyDelegate(private val kind: Int) : ReadWriteProperty<Fragment, String?> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): String? =
        thisRef.arguments?.getString(property.name)

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        arguments.putString(property.name, value)
    }
}
