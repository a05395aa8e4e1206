/*
 * Bound to a TranslatorViewModel, this writes each received string into the state flow's search
 * query and keeps every other state field through copy.
 */
package com.lorvotix.seltarix.main.roles.translator

import app.core.TranslatorViewModel
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LanguageSearchHandler(arity:Int, receiver:Any?, owner:Class<*>?, name:String, sig:String, flags:Int): FunctionReferenceImpl(arity, receiver, owner, name, sig, flags), Function1<String, Unit> {
    override fun invoke(p1: String) { (this.receiver as TranslatorViewModel).mutableStateFlow.update { it.copy(searchQuery = p1) } }
}
