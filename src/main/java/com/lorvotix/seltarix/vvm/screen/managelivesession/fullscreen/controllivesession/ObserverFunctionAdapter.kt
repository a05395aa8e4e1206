/*
 * Adapts a Kotlin function to a LiveData Observer, passing each changed value straight to it.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import androidx.lifecycle.Observer

internal class ObserverFunctionAdapter<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}
