/*
 * Supplies CreationExtras for a lazily resolved ViewModelStoreOwner: the owner's default extras
 * when it has a default factory, otherwise CreationExtras.Empty. Each call reads the lazy value,
 * so the first call resolves the owner.
 */
package com.lorvotix.seltarix.main.roles.audience

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ViewModelExtrasProvider(@JvmField val lazyOwner: Lazy<ViewModelStoreOwner>) : Lambda<CreationExtras>(0), () -> CreationExtras {
    override operator fun invoke(): CreationExtras = (lazyOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
