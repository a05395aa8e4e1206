/*
 * Click callback that switches the interaction view model out of fullscreen through
 * setFullscreen(false).
 */
package com.lorvotix.seltarix.main.roles.interpreter

internal class ExitFullscreenClick(private val receiver: FragmentInterpreter) : () -> Unit {
    override fun invoke() {
        receiver.interactionViewModel.setFullscreen(false)
    }
}
