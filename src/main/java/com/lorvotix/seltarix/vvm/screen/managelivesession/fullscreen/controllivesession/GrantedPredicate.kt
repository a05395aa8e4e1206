/*
 * RxJava predicate that returns the Boolean unchanged, so filtering with it keeps only true
 * values.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import io.reactivex.functions.Predicate

internal object GrantedPredicate : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return it
    }
}
