/*
 * Chooses a ViewModelProvider.Factory on each call: the owner's default factory when available,
 * otherwise the fragment's own default factory.
 */
package com.lorvotix.seltarix.main.roles.speaker

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerFactoryLambda(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory {
        val owner = ownerLazy.value
        // Owners not implementing HasDefaultViewModelProviderFactory give null here and fall
        // through to the fragment.
        val hasDefaultFactory = owner as? HasDefaultViewModelProviderFactory
        return hasDefaultFactory?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
