/*
 * Zero-argument callback that forwards to FragmentInterpreter.onDisableFullscreenButtonClicked.
 */
package com.lorvotix.seltarix.main.roles.interpreter

internal class DisableFullscreenButtonClick(private val receiver: FragmentInterpreter) : () -> Unit {
    override fun invoke() {
        receiver.onDisableFullscreenButtonClicked()
    }
}
