/*
 * Exposes the view model's outgoing audio toggle handler as a no-argument function, usable as a ()
 * -> Unit click callback.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.ControlLiveSessionFullscreenViewModel

internal class ToggleOutgoingAudioClickAction(private val model: ControlLiveSessionFullscreenViewModel) : () -> Unit {
    override fun invoke() {
        model.onToggleOutgoingAudioClick()
    }
}
