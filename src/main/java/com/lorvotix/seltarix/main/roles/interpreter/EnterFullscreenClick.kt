/*
 * Click callback that switches the interaction view model into fullscreen through
 * setFullscreen(true).
 */
package com.lorvotix.seltarix.main.roles.interpreter

internal class EnterFullscreenClick(private val receiver: FragmentInterpreter) : () -> Unit {
    override fun invoke() {
        receiver.interactionViewModel.setFullscreen(true)
    }
}
