/*
 * Bound to a TranslatorViewModel, this clears the search query to an empty string in the state
 * flow and keeps every other field through copy.
 */
package com.lorvotix.seltarix.main.roles.translator

import app.core.TranslatorViewModel
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SearchClearHandler(arity:Int, receiver:Any?, owner:Class<*>?, name:String, sig:String, flags:Int): FunctionReferenceImpl(arity, receiver, owner, name, sig, flags), Function0<Unit> {
    override fun invoke() { (this.receiver as TranslatorViewModel).mutableStateFlow.update { it.copy(searchQuery = "") } }
}
