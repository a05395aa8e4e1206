/*
 * A no-argument function reference that, when invoked, casts its receiver to FragmentTranslator
 * and passes it to FragmentTranslator.onSheetDismissed.
 */
package com.lorvotix.seltarix.main.roles.translator

import kotlin.jvm.internal.FunctionReferenceImpl

internal class TranslatorMethodRef2(arity:Int, receiver:Any?, owner:Class<*>?, name:String, sig:String, flags:Int) : FunctionReferenceImpl(arity, receiver, owner, name, sig, flags), Function0<Unit> {
    override fun invoke() { FragmentTranslator.onSheetDismissed(this.receiver as FragmentTranslator) }
}
