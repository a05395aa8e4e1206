/*
 * Resolves the lazy owner on first call, then returns its ViewModelStore each time.
 */
package com.lorvotix.seltarix.main.roles.audience

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val lazyOwner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazyOwner.value.viewModelStore
}
