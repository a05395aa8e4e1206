/*
 * Read-only view of the current room for callers that must not replace it.
 */
package com.lorvotix.seltarix.model.core.storage

import com.lorvotix.seltarix.data.view.Room

interface EventStorage {
    fun event(): Room
}
