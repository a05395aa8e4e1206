/*
 * Exposes the view model's outgoing video enable handler as a no-argument function, usable as a ()
 * -> Unit click callback.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.ControlLiveSessionFullscreenViewModel

internal class EnableOutgoingVideoClickAction(private val model: ControlLiveSessionFullscreenViewModel) : () -> Unit {
    override fun invoke() {
        model.onEnableOutgoingVideoClick()
    }
}
