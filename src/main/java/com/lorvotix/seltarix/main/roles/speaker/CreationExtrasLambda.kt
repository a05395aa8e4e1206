/*
 * Supplies the CreationExtras for a view model: a producer's non-null result wins, otherwise the
 * owner's default extras, otherwise CreationExtras.Empty.
 */
package com.lorvotix.seltarix.main.roles.speaker

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(
    private val producer: (() -> CreationExtras?)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // The elvis short-circuits, so the owner lazy is only forced when the producer is absent
        // or returns null.
        return producer?.invoke()
            ?: ownerLazy.value.let { owner ->
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
    }
}
