/*
 * Wraps one view model so that its onToggleOutgoingAudioClick can be passed wherever a no-argument
 * () -> Unit is expected, while reflection still sees a bound reference with the owner, name and
 * signature reported below.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference to onToggleOutgoingAudioClick. The reported name and signature must track the
 * ViewModel declaration.
 */
internal class InterpreterToggleAudioClickRef(model: ControlLiveSessionContract.ViewModel) :
    FunctionReference(0, model), () -> Unit {

	override fun getOwner(): KDeclarationContainer =
		Reflection.getOrCreateKotlinClass(ControlLiveSessionContract.ViewModel::class.java)

	override val name: String
		get() = "onToggleOutgoingAudioClick"

	override fun getSignature(): String = "onToggleOutgoingAudioClick()V"

	/**
	 * The constructor's model is stored as the receiver, so every call reaches that same instance.
	 */
	override operator fun invoke() {
		(receiver as ControlLiveSessionContract.ViewModel).onToggleOutgoingAudioClick()
	}
}
