/*
 * Casts the provider's result to ViewModelStoreOwner; a fragment qualifies, anything else throws
 * ClassCastException.
 */
package com.lorvotix.seltarix.main.roles.audience

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val owner: ViewModelOwnerProvider) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = owner() as ViewModelStoreOwner
}
