/*
 * Adapts a Kotlin function from Any? to Boolean into an RxJava Predicate, returning its result
 * unchanged.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import io.reactivex.functions.Predicate

internal class ControlLiveSessionFragmentPredicateSam(private val function: (Any?) -> Boolean) : Predicate<Any?> {

    override fun test(o: Any?): Boolean {
        return function(o)
    }
}
