/*
 * Returns the lazily resolved owner's view-model store, resolving that owner only on the first
 * access.
 */
package com.lorvotix.seltarix.main.roles.translator

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class TranslatorViewModelStoreProducer(private val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore;
    }
}
