/*
 * RxJava consumer that calls the given callback on every emitted value, whatever the Boolean is.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession

import io.reactivex.functions.Consumer

internal class GrantedConsumer(private val onGranted: () -> Unit) : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
        onGranted.invoke()
    }
}
