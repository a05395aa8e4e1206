/*
 * Resolves the lazy owner on first call and returns its viewModelStore; an owner that is not a
 * ViewModelStoreOwner throws ClassCastException.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val owner: Lazy<Any>) : () -> Any {
    override fun invoke(): Any = (owner.value as ViewModelStoreOwner).viewModelStore
}
