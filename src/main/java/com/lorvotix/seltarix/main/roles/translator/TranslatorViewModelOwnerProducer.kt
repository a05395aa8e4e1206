/*
 * Casts the translator fragment producer's result to ViewModelStoreOwner; a non-owner result
 * throws ClassCastException.
 */
package com.lorvotix.seltarix.main.roles.translator

import androidx.lifecycle.ViewModelStoreOwner

internal class TranslatorViewModelOwnerProducer(private val property0: TranslatorViewModelFragmentProducer) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return property0.invoke() as ViewModelStoreOwner;
    }
}
