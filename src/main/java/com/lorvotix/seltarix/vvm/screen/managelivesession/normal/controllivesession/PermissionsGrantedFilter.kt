/*
 * Stateless RxJava predicate that lets a Boolean through only when it is true.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import io.reactivex.functions.Predicate

internal object PermissionsGrantedFilter : Predicate<Boolean> {
	override fun test(it: Boolean) = it
}
