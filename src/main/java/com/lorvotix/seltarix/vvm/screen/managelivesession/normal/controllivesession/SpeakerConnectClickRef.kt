/*
 * Function reference bound to a view model that calls onConnectClick when invoked. It reports that
 * member's name, owner type and JVM signature for reflection, and its body makes no role check.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SpeakerConnectClickRef(model: ControlLiveSessionContract.ViewModel) :
	FunctionReference(0, model), () -> Unit {

	override fun getOwner(): KDeclarationContainer =
		Reflection.getOrCreateKotlinClass(ControlLiveSessionContract.ViewModel::class.java)

	override val name: String
		get() = "onConnectClick"

	override fun getSignature(): String = "onConnectClick()V"

	override operator fun invoke() {
		(receiver as ControlLiveSessionContract.ViewModel).onConnectClick()
	}
}
