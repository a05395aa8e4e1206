/*
 * Clears event data by delegating to PreferenceBean.clearRoom, which runs only when the returned
 * Completable is subscribed, and again on each subscription.
 */
package com.lorvotix.seltarix.model.data.storage.memory

import com.lorvotix.seltarix.data.PreferenceBean

import io.reactivex.Completable

class MemoryEventStorage(
    private val preferenceBean: PreferenceBean,
) : EventStorage {

    override fun clear(): Completable {
        return Completable.fromRunnable { preferenceBean.clearRoom() }
    }
}
