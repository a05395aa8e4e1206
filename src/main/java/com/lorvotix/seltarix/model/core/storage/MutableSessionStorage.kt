/*
 * Write side of SessionStorage: sets the main session and the aux session, which may be null.
 */
package com.lorvotix.seltarix.model.core.storage

import com.lorvotix.seltarix.data.view.SeltarixSession

interface MutableSessionStorage : SessionStorage {
    fun setCurrentMainSession(session: SeltarixSession)
    fun setCurrentAuxSession(session: SeltarixSession?)
}
