/*
 * RxJava Consumer that ignores the emitted Boolean and runs the given callback on every emission.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import io.reactivex.functions.Consumer

internal class PermissionsGrantedAction(private val onGranted: () -> Unit) : Consumer<Boolean> {
	override fun accept(granted: Boolean) = onGranted()
}
