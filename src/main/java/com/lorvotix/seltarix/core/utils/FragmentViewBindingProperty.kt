/*
 * Binds a fragment's view through viewBinder on first read and caches the binding until that
 * view's lifecycle is destroyed. The next read after that binds the new view.
 */
package com.lorvotix.seltarix.core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingProperty<T : ViewBinding>(
    private val viewBinder: ViewBinder<T>
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): T {
        binding?.let { return it }

        // requireView throws if this is read before the view exists or after it is gone.
        val view = thisRef.requireView()
        thisRef.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        return viewBinder.bind(view).also { this.binding = it }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // The same observer is reused for every view, so it detaches itself before clearing
            // the binding.
            owner.lifecycle.removeObserver(this)
            binding = null
        }
    }
}
