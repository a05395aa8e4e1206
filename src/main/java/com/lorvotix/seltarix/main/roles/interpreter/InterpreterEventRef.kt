/*
 * Handles interpreter events for the FragmentInterpreter held as the bound receiver: a mute change
 * updates the view model's service mute and sets the mute button to match, while every other event
 * is only logged.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import app.core.LoggerHolder
import common.MuteChanged
import common.InterpreterEvent

import com.lorvotix.seltarix.main.ui.buttons.ButtonMute

import kotlin.jvm.internal.FunctionReferenceImpl

internal class InterpreterEventRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        with(boundReceiver as FragmentInterpreter) {

            when (val event = p1 as InterpreterEvent) {
                is MuteChanged -> {
                    interactionViewModel.setServiceMuted(event.muted)
                    // muted true maps to MuteState.Muted and false to MuteState.UnMuted.
                    binding.mute.setMuteState(if (event.muted) ButtonMute.MuteState.Muted else ButtonMute.MuteState.UnMuted)
                }
                else -> LoggerHolder.logger.w("Event not used in Interpreter $event")
            }
        }
    }
}
