/*
 * Calls the producer each time and casts its result to ViewModelStoreOwner; null or another type
 * makes the cast throw.
 */
package com.lorvotix.seltarix.main.roles.speaker

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerSupplier(private val producer: () -> Any?) : () -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner =
        producer() as ViewModelStoreOwner
}
