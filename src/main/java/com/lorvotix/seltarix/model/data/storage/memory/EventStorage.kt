/*
 * Contract for clearing stored event data as a deferred Rx Completable.
 */
package com.lorvotix.seltarix.model.data.storage.memory

import io.reactivex.Completable

interface EventStorage {
    fun clear(): Completable
}
