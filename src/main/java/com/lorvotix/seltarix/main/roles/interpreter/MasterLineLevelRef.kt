/*
 * Takes a numeric level, converts it to Float and sets it on the master line of the bound
 * FragmentInterpreter's control binding; a non-Number argument throws ClassCastException.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MasterLineLevelRef(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val level = (p1 as Number).toFloat()
        with(boundReceiver as FragmentInterpreter) {

            controlBinding.masterLine.setLevel(level)
        }
    }
}
