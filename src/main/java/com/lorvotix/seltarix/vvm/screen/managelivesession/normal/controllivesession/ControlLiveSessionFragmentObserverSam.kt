/*
 * Adapts a Kotlin function on Any? into a LiveData Observer, passing each changed value straight
 * through.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import androidx.lifecycle.Observer

internal class ControlLiveSessionFragmentObserverSam(private val function: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        function(o)
    }
}
