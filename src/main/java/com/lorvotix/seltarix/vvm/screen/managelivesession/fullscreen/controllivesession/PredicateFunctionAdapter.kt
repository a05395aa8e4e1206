/*
 * Adapts a Boolean-returning Kotlin function to an RxJava Predicate, answering each test with the
 * function's result.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import io.reactivex.functions.Predicate

internal class PredicateFunctionAdapter<T>(private val function: (T) -> Boolean) : Predicate<T> {
    override fun test(it: T): Boolean {
        return function(it)
    }
}
