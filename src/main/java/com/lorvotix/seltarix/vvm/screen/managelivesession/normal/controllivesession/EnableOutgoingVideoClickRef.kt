/*
 * Function reference bound to a view model that calls onEnableOutgoingVideoClick on it when
 * invoked. Its name, owner and signature describe that member for Kotlin reflection, and the
 * receiver is cast back to the contract type on each call.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class EnableOutgoingVideoClickRef(model: ControlLiveSessionContract.ViewModel) :
    FunctionReference(0, model), () -> Unit {

	override fun getOwner(): KDeclarationContainer =
		Reflection.getOrCreateKotlinClass(ControlLiveSessionContract.ViewModel::class.java)

	override val name: String
		get() = "onEnableOutgoingVideoClick"

	override fun getSignature(): String = "onEnableOutgoingVideoClick()V"

	override operator fun invoke() {
		(receiver as ControlLiveSessionContract.ViewModel).onEnableOutgoingVideoClick()
	}
}
