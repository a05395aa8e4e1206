/*
 * Read access to the current main and aux sessions, both typed as non-null.
 */
package com.lorvotix.seltarix.model.core.storage

import com.lorvotix.seltarix.data.view.SeltarixSession

interface SessionStorage {
    fun currentMainSession(): SeltarixSession
    fun currentAuxSession(): SeltarixSession
}
