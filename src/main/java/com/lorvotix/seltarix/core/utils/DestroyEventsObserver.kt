/*
 * Runs onDestroyAction each time the fragment's view is destroyed. Once this observer is added to
 * the fragment's own lifecycle, its onCreate watches the view lifecycle owners and attaches an
 * observer to each new one, so the action fires once per view and not once per fragment.
 */
package com.lorvotix.seltarix.core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DestroyEventsObserver(private val fragment: Fragment, private val onDestroyAction: () -> Unit) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        val viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData
        viewLifecycleOwnerLiveData.observe(
            fragment
        ) {
            it?.lifecycle?.addObserver(
                object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        onDestroyAction.invoke()
                    }
                }
            )
        }
    }
}
