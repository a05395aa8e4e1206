/*
 * Click callback that forwards to FragmentInterpreter.sendInterpreterState with no arguments.
 */
package com.lorvotix.seltarix.main.roles.interpreter

internal class SendInterpreterStateClick(private val receiver: FragmentInterpreter) : () -> Unit {
    override fun invoke() {
        receiver.sendInterpreterState()
    }
}
