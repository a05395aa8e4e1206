/*
 * Callback that resets the interpreter's uiControlDelay each time it is invoked.
 */
package com.lorvotix.seltarix.main.roles.interpreter

internal class UiControlDelayAction(private val receiver: FragmentInterpreter) : () -> Unit {
    override fun invoke() {
        receiver.uiControlDelay.reset()
    }
}
