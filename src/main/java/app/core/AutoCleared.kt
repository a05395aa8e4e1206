package app.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property that lives as long as the fragment's view: cleared when the view is
 * destroyed; reading it before it is set (or after) throws.
 */
fun <T : Any> autoCleared(fragment: Fragment): ReadWriteProperty<Fragment, T> = AutoClearedValue(fragment)

class AutoClearedValue<T : Any>(fragment: Fragment) : ReadWriteProperty<Fragment, T>, DefaultLifecycleObserver {
    private var value: T? = null

    init {
        val viewObserver = this
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewOwner ->
                    viewOwner?.lifecycle?.addObserver(viewObserver)
                }
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        value = null
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} is read outside the view's lifetime")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}
