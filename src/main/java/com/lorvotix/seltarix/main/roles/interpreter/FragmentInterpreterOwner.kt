/*
 * Function object that returns the single FragmentInterpreter it was built with on every call.
 */
package com.lorvotix.seltarix.main.roles.interpreter

internal class FragmentInterpreterOwner(private val interpreter: FragmentInterpreter) : () -> FragmentInterpreter {
    override fun invoke(): FragmentInterpreter = interpreter
}
