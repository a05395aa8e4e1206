/*
 * Returns the lazily resolved owner's view model store; the first call forces the lazy unless it
 * was already resolved.
 */
package com.lorvotix.seltarix.main.roles.speaker

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOfOwner(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore =
        ownerLazy.value.viewModelStore
}
