/*
 * Supplies CreationExtras for a lazily resolved owner: the owner's default extras when it has a
 * default ViewModel factory, otherwise CreationExtras.Empty.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(private val owner: Lazy<Any>) : () -> Any {
    override fun invoke(): Any {
        // Reading value resolves the Lazy on first call, and an owner that is not a
        // ViewModelStoreOwner throws ClassCastException.
        val ownerValue = owner.value as ViewModelStoreOwner
        return if (ownerValue is HasDefaultViewModelProviderFactory) ownerValue.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
