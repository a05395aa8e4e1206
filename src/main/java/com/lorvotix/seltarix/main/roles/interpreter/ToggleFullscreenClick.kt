/*
 * Click callback that forwards to FragmentInterpreter.toggleFullscreen.
 */
package com.lorvotix.seltarix.main.roles.interpreter

internal class ToggleFullscreenClick(private val receiver: FragmentInterpreter) : () -> Unit {
    override fun invoke() {
        receiver.toggleFullscreen()
    }
}
