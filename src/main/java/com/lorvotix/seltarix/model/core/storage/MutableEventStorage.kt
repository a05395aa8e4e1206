/*
 * Adds replacing the stored room to the read-only EventStorage contract.
 */
package com.lorvotix.seltarix.model.core.storage

import com.lorvotix.seltarix.data.view.Room

interface MutableEventStorage : EventStorage {
    fun setEvent(event: Room)
}
