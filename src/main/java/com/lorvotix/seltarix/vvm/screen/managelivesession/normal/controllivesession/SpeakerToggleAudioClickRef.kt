/*
 * Function reference bound to a view model that calls onToggleOutgoingAudioClick when invoked. Its
 * name, owner and JVM signature describe that member for Kotlin reflection, and the receiver is
 * cast back to the contract type on each call.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SpeakerToggleAudioClickRef(model: ControlLiveSessionContract.ViewModel) :
    FunctionReference(0, model), () -> Unit {

	override fun getOwner(): KDeclarationContainer =
		Reflection.getOrCreateKotlinClass(ControlLiveSessionContract.ViewModel::class.java)

	override val name: String
		get() = "onToggleOutgoingAudioClick"

	override fun getSignature(): String = "onToggleOutgoingAudioClick()V"

	override operator fun invoke() {
		(receiver as ControlLiveSessionContract.ViewModel).onToggleOutgoingAudioClick()
	}
}
