/*
 * Returns the owner lambda's result cast to ViewModelStoreOwner; a result of any other type throws
 * ClassCastException on each call.
 */
package com.lorvotix.seltarix.main.roles.interpreter

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerProvider(private val owner: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = owner() as ViewModelStoreOwner
}
