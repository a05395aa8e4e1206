/*
 * Supplies CreationExtras for building the translator view model from a lazily resolved store
 * owner. It uses the owner's default extras when the owner offers a default factory.
 */
package com.lorvotix.seltarix.main.roles.translator

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class TranslatorViewModelExtrasProducer(private val lazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Owners without a default factory get empty extras
        return (lazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty;
    }
}
